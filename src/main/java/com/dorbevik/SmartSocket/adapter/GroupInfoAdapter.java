/*
 * Shows the device names of one group as rows, each with a delete icon that asks for confirmation
 * and then sends the group's new device list to the device. The rows come from myList, but the
 * delete step reads device ids from the MyGroupInfo taken from GlobalData.mygroupInfos1 at the
 * group's index. Only the three-argument constructor sets that group, so deletion needs it.
 */
package com.dorbevik.SmartSocket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD81_ModifyGroupDevices;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAdapter extends BaseAdapter{
	 /**
	  * Group whose deviceList and groupId the delete confirmation uses; it stays null after the
	  * two-argument constructor.
	  */
	 MyGroupInfo myGroupInfo;
	private ArrayList<String> myList;
	private Context context;
	private int groupNum;
	/**
	 * Replaced with a new list on each confirmed delete and then passed to the outgoing command.
	 */
	private List<String> chosenlist = new ArrayList<String>();
	public void deleteDevice(int position){
		
	}
	public GroupInfoAdapter(Context context, ArrayList<String> myList) {
		super();
		this.context = context;
		this.myList = myList;
	}
	public GroupInfoAdapter(Context context,ArrayList<String> myList,int groupnum) {
		super();
		this.context = context;
		this.myList = myList;
		this.groupNum = groupnum;
		// The group is looked up once, here, by its index in GlobalData.mygroupInfos1.
		myGroupInfo = GlobalData.mygroupInfos1.get(groupnum);
	}
	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final  TextViewAndImg ti = new TextViewAndImg();
		// Every call inflates a new row; convertView is ignored and the holder is never stored as
		// a tag.
		View view = LayoutInflater.from(context).inflate(R.layout.groupinfo_item, null);
		ti.devicename = (TextView) view.findViewById(R.id.tv_group_dv);
		ti.img_del = (ImageView) view.findViewById(R.id.imgbtn_del);
		ti.devicename.setText(myList.get(position));
		ti.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(R.string.Deletethedevice)
			    .setMessage(null).setIcon(android.R.drawable.ic_dialog_alert)
			    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			    	@Override
			    	public void onClick(DialogInterface arg0, int arg1) {
			    		
			    		// The same position indexes myList for the shown name and deviceList for
			    		// the id, so both lists must be in the same order.
			    		String id = myGroupInfo.deviceList.get(position).id;
			    		chosenlist = new ArrayList<String>();
			    		for (int i = 0; i < myGroupInfo.deviceList.size(); i++) {
			    			
			    			// != compares references, so the tapped entry is always left out,
			    			// since id is the very object read from it.
			    			if (myGroupInfo.deviceList.get(i).id !=  id) {
			    				chosenlist.add(myGroupInfo.deviceList.get(i).id);
							}
			    			
						}
			    		 // The command carries the group id and every remaining id; nothing here
			    		 // removes the row from myList or deviceList.
			    		 CMD81_ModifyGroupDevices cmd81= new CMD81_ModifyGroupDevices(myGroupInfo.groupId, chosenlist);
						 PublicCmdHelper.getInstance().sendCmd(cmd81);
			         		}})
			         	.setNegativeButton(R.string.cancel, null).show();
				
			}
		});
		return view;
	}
	class TextViewAndImg{
		TextView devicename;
		ImageView img_del;
	}

}
