/*
 * Adapter for a list of names with a CheckBox in each row. The constructor resets the static
 * isSelected map with every row unchecked, checkMembers can pre-check rows, and getView draws each
 * row's box from the map. Because the map is static, getIsSelected always returns the state of the
 * most recently built adapter.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.other.AppInfo;
import com.norsavan.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Check-list of device names. Whether a row is checked is kept in a static map from row position
 * to checked, which the activity updates when it toggles a row's CheckBox.
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * Holds keys 0 to list.size() - 1, all present from construction on. getView unboxes the
	 * value, so a missing key would throw.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private ArrayList<String> list;
	private Context context;

	public MyAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Checks every row whose device in rows (listed in row order) is in members, as the activity
	 * fills its chosen list from the members' ids.
	 */
	void checkMembers(List<Device> members, List<AppInfo> rows) {
		// Row i is matched against rows.get(i), so rows needs at least as many entries as list, in
		// the same order. Example: rows with ids A, B, C and members [C] leave {0: false, 1:
		// false, 2: true}. This method only ever sets rows to true.
		for (int i = 0; i < list.size(); i++) {
			for (Device device : members) {
				if (device.id.equals(rows.get(i).deviceStatus.id)) {
					isSelected.put(i, true);
				}
			}
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row view keeps its ViewHolder in the tag, so the findViewById lookups run
		// once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// Set on every bind because a recycled view still shows the state of the row it last held.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
