/*
 * Shows one expandable group per entry of GlobalData.mygroupInfos1, each a named set of devices,
 * with a single child row of controls for the whole group. Delete, power switch, rename and info
 * controls each use one shared listener instance, which finds its group through the position
 * stored in the view tag. The timer button opens TimerGroupActivity with that position as
 * groupNum. Group rows show the stored name minus its first character and an expand arrow, with no
 * online icon.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.TimerGroupActivity;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.listener.BtnDelListner_group;
import com.dorbevik.SmartSocket.listener.BtnInfoListener;
import com.dorbevik.SmartSocket.listener.BtnModifyListner;
import com.dorbevik.SmartSocket.listener.WiperSwitchListener_group;
import com.dorbevik.SmartSocket.other.GlobalData;

/**
 * 组为自定义字段
 */
public class MyExpandInfoAdapter2 extends BaseExpandableListAdapter {

	private Context context;
	
	
	/**
	 * Shared by all child rows; each reads the tapped group's position from the view tag.
	 */
	private BtnDelListner_group btnDelListner;
	private WiperSwitchListener_group wiperSwitchListener;
	private BtnModifyListner btnModifyListner;
	private BtnInfoListener btnInfoListener;
	
	public MyExpandInfoAdapter2(Context context) {
		this.context=context;
		btnDelListner = new BtnDelListner_group(context);
		wiperSwitchListener = new WiperSwitchListener_group(context);
		btnModifyListner = new BtnModifyListner(context);
		btnInfoListener = new BtnInfoListener(context);
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return getCurrentName(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Every bind rewires the controls, so a recycled row always points at its current group.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {	
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.childitem, null);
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
		//修改名称
		ImageButton btn_modify = (ImageButton)convertView.findViewById(R.id.btn_modify);
		
		btn_del.setTag(pos);
		btn_del.setOnClickListener(btnDelListner);
		
		//设备开关
		WiperSwitch wiperSwitch=(WiperSwitch)convertView.findViewById(R.id.wiperSwitch);
		wiperSwitch.setTag(pos);
		// The switch shows the group's power flag from isPower.
		wiperSwitch.setChecked(GlobalData.mygroupInfos1.get(pos).isPower());
		wiperSwitch.setOnChangedListener(wiperSwitchListener);
		
			
		//修改名称按钮
		btn_modify.setTag(pos);
		btn_modify.setOnClickListener(btnModifyListner);
		
		//定时需要的 info
		btn_info.setTag(pos);
		// Here the info button stays visible and gets a listener.
		btn_info.setOnClickListener(btnInfoListener);
		
		//按钮 单击定时器
		btn_timer.setTag(pos);
		btn_timer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               // Position comes from the tag and is sent as the groupNum extra, the group's index
               // in mygroupInfos1.
               int pos = (Integer) v.getTag();
				
			   context.startActivity(new Intent(context, TimerGroupActivity.class).putExtra("groupNum", pos));
			}
		});	
		
	}	
		
		/**
		 * Each group has exactly one child, the control row.
		 */
		public int getChildrenCount(int groupPosition) {
			return 1;
		}
		
		public Object getGroup(int groupPosition) {
			return getCurrentName(groupPosition);
		}
		
		private String getCurrentName(int groupPosition){
			String g;
			if (groupPosition<GlobalData.mygroupInfos1.size()) {
				// The first character of groupName is dropped for display, so a stored "#Lights"
				// shows as "Lights"; groupName needs at least one character or substring throws.
				// Positions past the list give null.
				g =  GlobalData.mygroupInfos1.get(groupPosition).groupName.substring(1);
				g= g==null ?"": g;
			} else {
				g=null;
			}
			return g;
		}
		
		public int getGroupCount() {
			// Returns 0 while mygroupInfos1 is null.
			return GlobalData.mygroupInfos1 ==null?0: GlobalData.mygroupInfos1.size();
		}
		
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				//获取父项视图
				convertView = LayoutInflater.from(context).inflate(R.layout.groupitem, null);
			}
			//父项的图片由收缩和张开 显示不同的图片
			ImageView bg = (ImageView)convertView.findViewById(R.id.iv_bg);
			// Background and arrow are reset on every bind because recycled views can come from
			// groups in either state.
			convertView.setBackgroundResource(R.drawable.devidelong1);  	
			if (isExpanded) {
				bg.setBackgroundResource(R.drawable.upp);
			}else {
				bg.setBackgroundResource(R.drawable.downn);
			}
			//设置分组文字为组名称
			TextView txt_group = (TextView)convertView.findViewById(R.id.tv_group);
			txt_group.setText(getCurrentName(groupPosition));	
			
			return convertView;
		}
		
		/**
		 * Ids are positions, which shift when groups are added or removed.
		 */
		public boolean hasStableIds() {
			return false;
		}    
		
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

}
