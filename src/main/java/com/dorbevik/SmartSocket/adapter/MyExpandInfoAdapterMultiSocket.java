/*
 * Lists the outlets of the single device held in GlobalData.infos14, which the info button of
 * MyExpandInfoAdapterMulti sets before opening the outlet screen. There is one group per entry of
 * deviceStatus.power. Each group is labelled with field groupPosition+1 of the comma-separated
 * device name, since field 0 is the device's own name. Each group has one child row with the
 * outlet's power switch, a timer button and a rename button. Renaming replaces only that outlet's
 * field and sends the whole joined name to the device in a CMD12_ModifyDevice command.
 */
package com.dorbevik.SmartSocket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD12_ModifyDevice;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.TimerMultiSocketActivity;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.listener.WiperSwitchListenerMultiSocket;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

public class MyExpandInfoAdapterMultiSocket extends BaseExpandableListAdapter {


	private Context context;

	private WiperSwitchListenerMultiSocket wiperSwitchListener;
	    /**
	     * Last outlet name resolved by getCurrentName; every call overwrites it.
	     */
	    public String name;

	public MyExpandInfoAdapterMultiSocket(Context context) {
		this.context = context;
		// One switch listener serves every row and identifies the outlet by the position tag on
		// the switch.
		wiperSwitchListener = new WiperSwitchListenerMultiSocket(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getCurrentName(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.multisocketchilditem,
					null);
		}
		findView(convertView,groupPosition);
		return convertView;
	}
	public void findView(View convertView,int pos) {
		// The timer action is wired to the view with id btn_modify, and the rename action to the
		// view with id btn_del.
		ImageButton btn_timer=(ImageButton) convertView.findViewById(R.id.btn_modify);
		ImageButton btn_modify=(ImageButton) convertView.findViewById(R.id.btn_del);

		WiperSwitch wiperSwitch = (WiperSwitch) convertView.findViewById(R.id.wiperSwitch);

		wiperSwitch.setTag(pos);
		Log.v("pos", pos+"");

	   // The switch reflects the on flag of outlet pos in infos14, so pos must be below the size
	   // of the power list.
	   wiperSwitch.setChecked(GlobalData.infos14.deviceStatus.power.get(pos).on);
		wiperSwitch.setOnChangedListener(wiperSwitchListener);
		btn_timer.setTag(pos);
		btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int pos = (Integer) v.getTag();
				// infos14 is reloaded from infos4 at GlobalData.pos1, the device picked on the
				// previous screen, before the timer screen opens; the outlet index goes along as
				// the pos extra.
				GlobalData.infos14=GlobalData.infos4.get(GlobalData.pos1);
				System.out.print(GlobalData.infos14.deviceStatus.name);
				context.startActivity(new Intent(context, TimerMultiSocketActivity.class)
				.putExtra("pos", pos));
			}
		});
		 
		btn_modify.setTag(pos);
		btn_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
          		// the first entry is the device name, the outlet names follow
          		final String[] Name=GlobalData.infos14.deviceStatus.name.split(",");
          	    final EditText texta=new EditText(context);
          	    // Outlet pos is field pos+1, e.g. for "Kitchen,A,B,C,D" outlet 0 opens the editor
          	    // with "A".
          	    texta.setText(Name[pos+1]);
          	
          	    //将光标移至字符串尾
          	    texta.setSelection(Name[pos+1].length());
          	    texta.setInputType(InputType.TYPE_CLASS_TEXT);  
          	  new AlertDialog.Builder(context)
          	 
              .setTitle(R.string.ChangeDeviceName)
              .setView(texta)
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String devid=GlobalData.infos14.deviceStatus.id;
					String newname=texta.getText().toString();
					// Example: renaming outlet 1 of "Kitchen,A,B,C,D" to "X" sets field 2, and the
					// join gives "Kitchen,A,X,C,D", which is sent as the device's full name.
					String[] Oldname=GlobalData.infos14.deviceStatus.name.split(",");
		          	Oldname[pos+1]=newname;
		        	StringBuffer on = new StringBuffer();
		    		for (int i = 0; i < Oldname.length; i++) {
		    			
		    			on.append(",").append(Oldname[i]);
		    			
		    		}
		    		String Newname = on.deleteCharAt(0).toString();
		    		// The command is sent only for a non-empty name with no comma that differs
		    		// from the outlet name shown when the dialog opened. A comma would split into
		    		// an extra field and shift the outlets after it.
		    		if(!newname.equals("")){
		    		if(newname.indexOf(",")!=-1)
		    			Util. showToast1(context, getRes(R.string.Newnameshouldnothavecomma));
		    		else if(!newname.equals(Name[pos+1])){
					CMD12_ModifyDevice cmd12=new CMD12_ModifyDevice(devid, Newname, "");
					PublicCmdHelper.getInstance().sendCmd(cmd12);
		    		}
		    		else{
		    			Util. showToast1(context, getRes(R.string.Newname));
		    		}
		    		}else{
		    			Util. showToast1(context, getRes(R.string.Newnamecannotbenull));
		    		}
				}
              })
              .setNegativeButton(R.string.cancel, null)
              .show();
			}
		});
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCurrentName(groupPosition);
	}
	private String getCurrentName(int groupPosition) {
		String currentname = null;
		
		// Returns null past the last outlet; otherwise returns field groupPosition+1 of the device
		// name and also keeps it in the name field.
		if (groupPosition < GlobalData.infos14.deviceStatus.power.size()) {
			String[] Name=GlobalData.infos14.deviceStatus.name.split(",");
			name = Name[groupPosition+1];
			
			if (name == null) {
				name = "Socket";
			}
			currentname = name;
		}
		return currentname;
	}

	@Override
	public int getGroupCount() {
		// Group count equals the number of outlets in the power list of infos14, which must
		// already be set when the list asks for it.
		return GlobalData.infos14.deviceStatus.power.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.groupitem, null);
		}

		ImageView bg = (ImageView) convertView.findViewById(R.id.iv_bg);
		convertView.setBackgroundResource(R.drawable.devidelong1);

		if (isExpanded) {
			bg.setBackgroundResource(R.drawable.upp);
		} else {
			bg.setBackgroundResource(R.drawable.downn);
		}
	

		TextView txt_group = (TextView) convertView.findViewById(R.id.tv_group);
		txt_group.setText(getCurrentName(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Looks up a string resource through the adapter's context; the rename toasts use it.
	 */
	String getRes(int id) {
		return getResString(context, id);
	}

	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}
}
