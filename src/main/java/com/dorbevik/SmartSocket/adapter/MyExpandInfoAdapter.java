/*
 * Shows one expandable group per device in GlobalData.infos1, with a single child row of controls
 * for that device under each group. The group row shows the device name, an arrow for the expanded
 * state and an online or offline icon; the child row holds delete, power switch, timer and rename
 * buttons. Each control is tagged with the group position, so the click handlers, two of them
 * single shared listener instances, find the device in infos1 when tapped. Renaming sends
 * CMD12_ModifyDevice through PublicCmdHelper.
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
import com.dorbevik.SmartSocket.Timer;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.listener.BtnDelListner;
import com.dorbevik.SmartSocket.listener.WiperSwitchListener;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

public class MyExpandInfoAdapter extends BaseExpandableListAdapter {
	private Context context;


	/**
	 * One instance of each listener serves every child row; they tell rows apart by the position
	 * tag.
	 */
	private BtnDelListner btnDelListner;
	private WiperSwitchListener wiperSwitchListener;

	public MyExpandInfoAdapter(Context context) {
		this.context=context;
		btnDelListner = new BtnDelListner(context);
		wiperSwitchListener = new WiperSwitchListener(context);
	}

	/**
	 * Every group has one child, so the child object is the group's device name.
	 */
	public Object getChild(int groupPosition, int childPosition) { 

		return getCurrentName(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) { 
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full by findView, since a reused view may have shown
		// another device.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.childitem,null);
		}
		findView(convertView,groupPosition);
		return convertView;
	}

	public void findView(View convertView,int pos){
		//按钮删除设备
		ImageButton btn_del = (ImageButton)convertView.findViewById(R.id.btn_del);
		//定时器
		ImageButton btn_timer = (ImageButton)convertView.findViewById(R.id.btn_timer);
		//取消查询
		ImageButton btn_info = (ImageButton)convertView.findViewById(R.id.btn_info);
		// The info button is hidden in this list.
		btn_info.setVisibility(View.INVISIBLE);
		//修改名称
		ImageButton btn_modify = (ImageButton)convertView.findViewById(R.id.btn_modify);
		btn_del.setTag(pos);
		btn_del.setOnClickListener(btnDelListner);
		
		//设备开关
		WiperSwitch wiperSwitch=(WiperSwitch)convertView.findViewById(R.id.wiperSwitch);
		wiperSwitch.setTag(pos);
		Log.v("pos", pos + "");
		// Shows the state of the device's first power entry.
		wiperSwitch.setChecked(GlobalData.infos1.get(pos).deviceStatus.power.get(0).on);
		wiperSwitch.setOnChangedListener(wiperSwitchListener);
		
		//单击定时器举动
		btn_timer.setTag(pos);
		btn_timer.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Position comes from the view tag; the device id is sent to Timer as the
				// macaddress extra.
				int pos = (Integer) v.getTag();
				
				String macaddress = GlobalData.infos1.get(pos).deviceStatus.id;
				context.startActivity(new Intent(context, Timer.class).putExtra("macaddress", macaddress));
			}
		});

		//单击修改名称哪个按钮的pos
		btn_modify.setTag(pos);
		btn_modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old name is read when the dialog opens and compared with the edited text on
				// OK.
				final int pos = (Integer)v.getTag();
				final String name=GlobalData.infos1.get(pos).deviceStatus.name;
				final EditText texta = new EditText(context);
				texta.setText(name);    
				//光标移到文本末尾
				texta.setSelection(texta.length());
				texta.setInputType(InputType.TYPE_CLASS_TEXT);   //设置文本内容编辑状态的属性  TYPE_CLASS_TEXT：标准文本
				new AlertDialog.Builder(context)
				.setTitle(R.string.ChangeDeviceName)
				.setView(texta)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String devid =GlobalData.infos1.get(pos).deviceStatus.id;
						String newname=texta.getText().toString();
						// An empty name shows the Newnamecannotbenull toast and an unchanged one
						// the Newname toast; only a non-empty, changed name sends
						// CMD12_ModifyDevice.
						if(!(newname.equals(""))){
							if(!(newname.equals(name))){
				                CMD12_ModifyDevice cmd12=new CMD12_ModifyDevice(devid,newname, "");
				                PublicCmdHelper.getInstance().sendCmd(cmd12);
							}else {
								Util.showToast1(context,getRes(R.string.Newname));

							}
						}else {
							Util.showToast1(context,getRes(R.string.Newnamecannotbenull));

						}
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
			}
		});
	}



	/**
	 * Always one child: the control row.
	 */
	public int getChildrenCount(int groupPosition) {         
		return 1 ;
	}

	public Object getGroup(int groupPosition) {
		return getCurrentName(groupPosition);
	}

	/**
	 * A null name becomes an empty string, and a position beyond infos1 gives null.
	 */
	private String getCurrentName(int groupPosition){
		String g;
		if (groupPosition<GlobalData.infos1.size()) {
			g = GlobalData.infos1.get(groupPosition).deviceStatus.name;
			g= g==null ?"": g;
		} else {
			g=null;
		}
		return g;
	}
	public int getGroupCount() {
		// Returns 0 while infos1 is null, so the list shows nothing.
		return GlobalData.infos1 ==null?0: GlobalData.infos1.size();
	}

	public long getGroupId(int groupPosition) {

		return groupPosition;
	}
	
	 @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			//获取父项视图
			convertView = LayoutInflater.from(context).inflate(R.layout.groupitem, null);
		}
		//父项的图片由收缩和张开 显示不同的图片
		ImageView bg = (ImageView)convertView.findViewById(R.id.iv_bg);

		// Background and arrow are set on every bind because a recycled view may come from a group
		// in the other state.
		convertView.setBackgroundResource(R.drawable.devidelong1); 


		if (isExpanded) {
			bg.setBackgroundResource(R.drawable.upp);
		}else {
			bg.setBackgroundResource(R.drawable.downn);

		}

		//设置分组文字为设备名称
		TextView txt_group = (TextView)convertView.findViewById(R.id.tv_group);
		txt_group.setText(getCurrentName(groupPosition));
		//设置是否在线的图片
		ImageView isonline=(ImageView)convertView.findViewById(R.id.iv_online);
		// The online icon is set only while infos1 has entries; otherwise the view keeps whatever
		// it had.
		if(GlobalData.infos1.size()>0){
			if(GlobalData.infos1.get(groupPosition).deviceStatus.onLine)  
			{isonline.setBackgroundResource(R.drawable.online);}
			else{isonline.setBackgroundResource(R.drawable.offline);}
		}

		return convertView;
	}

	/**
	 * Ids are positions, which shift when devices are added or removed.
	 */
	public boolean hasStableIds() {
		return false;
	}    
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	String getRes(int id) {
		return MyExpandInfoAdapter.getResString(context, id);
	}
	/**
	 * Resolves a string resource through the given context; getRes passes the adapter's own
	 * context.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}
}
