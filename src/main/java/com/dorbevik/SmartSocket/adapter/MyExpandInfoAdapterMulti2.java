/*
 * Binds the group list GlobalData.mygroupInfos4 to an expandable list in which every entry has
 * exactly one child row of controls. The group row shows the group name without its first
 * character, and the arrow image tracks whether the group is expanded. The child row holds delete,
 * power switch, modify and info controls. Four listener instances are created once in the
 * constructor and shared by all rows. Each one finds its entry through the Integer position tag
 * set on the clicked view, and the switch shows that entry's isPower() state.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.listener.BtnMultiDelListner_group;
import com.dorbevik.SmartSocket.listener.BtnMultiInfoListener;
import com.dorbevik.SmartSocket.listener.BtnMultiModifyListner;
import com.dorbevik.SmartSocket.listener.WiperSwitchListener_group2;
import com.dorbevik.SmartSocket.other.GlobalData;

public class MyExpandInfoAdapterMulti2 extends BaseExpandableListAdapter {


	private Context context;
	private BtnMultiDelListner_group btnDelListner;
	private WiperSwitchListener_group2 wiperSwitchListener;
	private BtnMultiModifyListner btnModifyListner;
	private BtnMultiInfoListener btnInfoListener;

	/**
	 * Listeners are built once here and reused for every row, so they hold no per-row state beyond
	 * what they read from the view tag.
	 */
	public MyExpandInfoAdapterMulti2(Context context) {
		this.context = context;
		btnDelListner = new BtnMultiDelListner_group(context);
		wiperSwitchListener = new WiperSwitchListener_group2(context);
		btnModifyListner=new BtnMultiModifyListner(context);
		btnInfoListener=new BtnMultiInfoListener(context);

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
			convertView = LayoutInflater.from(context).inflate(R.layout.childitem3,
					null);
		}

		// Recycled views are rebound on each call, so their tags and switch state match this group
		// position rather than the one they showed before.
		findView(convertView,groupPosition);
		
		return convertView;
	}

	public void findView(View convertView,int pos) {
		ImageButton btn_del=(ImageButton) convertView.findViewById(R.id.btn_del);
		ImageButton btn_modify=(ImageButton) convertView.findViewById(R.id.btn_modify);
		ImageButton btn_info=(ImageButton) convertView.findViewById(R.id.btn_info);
		btn_del.setTag(pos);
		btn_del.setOnClickListener(btnDelListner);

		WiperSwitch wiperSwitch = (WiperSwitch) convertView.findViewById(R.id.wiperSwitch);

		wiperSwitch.setTag(pos);
      // The switch state comes straight from isPower() of the entry at this index in
      // mygroupInfos4.
      wiperSwitch.setChecked(GlobalData.mygroupInfos4.get(pos).isPower());

		wiperSwitch.setOnChangedListener(wiperSwitchListener);
		btn_modify.setTag(pos);
		btn_modify.setOnClickListener(btnModifyListner);
		btn_info.setTag(pos);
		btn_info.setOnClickListener(btnInfoListener);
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
		// Returns null past the last entry; otherwise returns the group name minus its first
		// character.
		if (groupPosition < GlobalData.mygroupInfos4.size()) {
		 // substring(1) drops the first character, e.g. "xLiving" gives "Living"; an empty
		 // groupName would throw StringIndexOutOfBoundsException.
		 currentname=GlobalData.mygroupInfos4.get(groupPosition).groupName.substring(1);
			if (currentname == null) {
				currentname = "";
			}

		}
		return currentname;
	}

	@Override
	public int getGroupCount() {
		// A null mygroupInfos4 is shown as an empty list.
		return GlobalData.mygroupInfos4 == null ? 0 : GlobalData.mygroupInfos4.size();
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

		// The arrow image switches between upp and downn to match the expanded state.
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
}
