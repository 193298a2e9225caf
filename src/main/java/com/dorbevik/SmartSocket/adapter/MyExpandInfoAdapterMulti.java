/*
 * Binds the device list GlobalData.infos4 to an expandable list in which every device is one group
 * with exactly one child row of controls. The group row shows the first comma-separated field of
 * the device's deviceStatus.name plus an online or offline icon. The child row carries delete,
 * power switch, timer, outlet info and rename buttons. Each control is tagged with the group
 * position, so its click handler looks the device up in infos4 again at click time. Rename
 * rewrites only the first name field and sends the whole joined name in a CMD12_ModifyDevice
 * command.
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
import com.dorbevik.SmartSocket.MultiSocketActivity;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.TimerMulti;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.listener.BtnDelListner2;
import com.dorbevik.SmartSocket.listener.WiperSwitchListener2;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

public class MyExpandInfoAdapterMulti extends BaseExpandableListAdapter {


	private Context context;
	/**
	 * Scratch counter for the outlets found on while one row is bound; findView resets it to 0 in
	 * both branches so the next row starts from zero.
	 */
	public int count=0;
	private BtnDelListner2 btnDelListner;
	private WiperSwitchListener2 wiperSwitchListener;
	    /**
	     * Last device name resolved by getCurrentName; every call overwrites it, so it holds
	     * whichever row was bound or queried most recently.
	     */
	    public String name;

	/**
	 * One delete listener and one switch listener are shared by all rows; they tell rows apart by
	 * the Integer tag set on the clicked view.
	 */
	public MyExpandInfoAdapterMulti(Context context) {
		this.context = context;
		btnDelListner = new BtnDelListner2(context);
		wiperSwitchListener = new WiperSwitchListener2(context);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.multichilditem2,
					null);
		}
		// Recycled child views still carry the tags and listeners of the device they showed
		// before, so findView sets them again on every bind.
		findView(convertView,groupPosition);
		return convertView;
	}
	public void findView(View convertView,int pos) {
		ImageButton btn_timer=(ImageButton) convertView.findViewById(R.id.btn_timer);
		ImageButton btn_del=(ImageButton) convertView.findViewById(R.id.btn_del);
		ImageButton btn_socket=(ImageButton) convertView.findViewById(R.id.btn_info);
		btn_socket.setVisibility(View.VISIBLE);
		ImageButton btn_modify=(ImageButton) convertView.findViewById(R.id.btn_modify);
		// The tag is the group position, the index into GlobalData.infos4, which the listeners
		// read back on click.
		btn_del.setTag(pos);
		btn_del.setOnClickListener(btnDelListner);

		WiperSwitch wiperSwitch = (WiperSwitch) convertView.findViewById(R.id.wiperSwitch);

		wiperSwitch.setTag(pos);
		Log.v("pos", pos+"");

		// the switch shows on when any of the four outlets is on
		for (int i = 0; i < 4; i++) {

			// Only the first four outlets are checked, so power must hold at least four entries
			// for this device.
			if (GlobalData.infos4.get(pos).deviceStatus.power.get(i).on) {

				count=count+1;

			}

		}


		// Example: outlets on, off, off, off give count 1, so the switch is checked; all four off
		// give 0 and it is unchecked.
		if(count>0){
			wiperSwitch.setChecked(true);
			count=0;
		}else{
			wiperSwitch.setChecked(false);
			count=0;
		}
		wiperSwitch.setOnChangedListener(wiperSwitchListener);
		btn_timer.setTag(pos);
		btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// The tapped device is stored in GlobalData.infos44, and its deviceStatus.id goes
				// to TimerMulti as the macaddress extra.
				GlobalData.infos44=GlobalData.infos4.get(pos);

				String macaddress = GlobalData.infos4.get(pos).deviceStatus.id;
				context.startActivity(new Intent(context, TimerMulti.class)
						.putExtra("macaddress", macaddress));
			}
		});
		btn_socket.setTag(pos);

		btn_socket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// pos1 and infos14 record the selected device for the outlet screen;
				// MyExpandInfoAdapterMultiSocket builds its outlet rows from infos14 and uses pos1
				// to reload that entry from infos4.
				GlobalData.pos1=pos;
				GlobalData.infos14=GlobalData.infos4.get(pos);
				System.out.print(GlobalData.infos14.deviceStatus.name);
				context.startActivity(new Intent(context, MultiSocketActivity.class));
			}
		});
		btn_modify.setTag(pos);
		btn_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
          		// The edit box starts with only field 0 of the comma-separated name, with the
          		// cursor placed after its last character.
          		final String[] Name=GlobalData.infos4.get(pos).deviceStatus.name.split(",");
          	    final EditText texta=new EditText(context);
          	    texta.setText(Name[0]);
          	    //将光标移至字符串尾
          	    texta.setSelection(Name[0].length());
          	    texta.setInputType(InputType.TYPE_CLASS_TEXT);  
          	  new AlertDialog.Builder(context)
          	 
              .setTitle(R.string.ChangeDeviceName)
              .setView(texta)
              .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
 
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String devid=GlobalData.infos4.get(pos).deviceStatus.id;
					String newname=texta.getText().toString();
					// The name is read again when OK is pressed and only field 0 is replaced.
					// Example: "Kitchen,A,B,C,D" renamed to "Hall" builds ",Hall,A,B,C,D" in the
					// buffer, and deleting the leading comma gives "Hall,A,B,C,D".
					String[] Oldname=GlobalData.infos4.get(pos).deviceStatus.name.split(",");
		          	Oldname[0]=newname;
		        	StringBuffer on = new StringBuffer();
		    		for (int i = 0; i < Oldname.length; i++) {
		    			
		    			on.append(",").append(Oldname[i]);
		    			
		    		}
		    		String Newname = on.deleteCharAt(0).toString();
		    		// The command is sent only if the new name is non-empty, has no comma and
		    		// differs from the name shown when the dialog opened; each failed check shows
		    		// its own toast. A comma would add a field and shift every outlet name after
		    		// it.
		    		if(!newname.equals("")){
		    		if(newname.indexOf(",")!=-1)
		    			Util. showToast1(context, getRes(R.string.Newnameshouldnothavecomma));
		    		else if(!newname.equals(Name[0])){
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
	/**
	 * Returns null when groupPosition is past the end of infos4; otherwise returns field 0 of the
	 * device name and also leaves it in the public name field.
	 */
	private String getCurrentName(int groupPosition) {
		String currentname = null;
		
		if (groupPosition < GlobalData.infos4.size()) {
			String[] Name=GlobalData.infos4.get(groupPosition).deviceStatus.name.split(",");

			if (Name[0] != null) {
				name = Name[0];
			}
			
			if (name == null) {
				name = "";
			}
			currentname = name;
		}
		return currentname;
	}

	@Override
	public int getGroupCount() {
		// A null infos4 is shown as an empty list.
		return GlobalData.infos4 == null ? 0 : GlobalData.infos4.size();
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

		// The arrow image switches between upp and downn to show whether the group is expanded.
		if (isExpanded) {
			bg.setBackgroundResource(R.drawable.upp);
		} else {
			bg.setBackgroundResource(R.drawable.downn);
		}
	

		TextView txt_group = (TextView) convertView.findViewById(R.id.tv_group);
		txt_group.setText(getCurrentName(groupPosition));
	
		ImageView isonline = (ImageView) convertView.findViewById(R.id.iv_online);
		
		if(GlobalData.infos4.size()>0){
			// The online icon follows deviceStatus.onLine of the device at this position.
			if(GlobalData.infos4.get(groupPosition).deviceStatus.onLine){
				isonline.setBackgroundResource(R.drawable.online);
			}else{
				isonline.setBackgroundResource(R.drawable.offline);
			}
		}
		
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
