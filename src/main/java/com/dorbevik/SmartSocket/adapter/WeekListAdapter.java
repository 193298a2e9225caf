/*
 * Shows a fixed list of labels, each with a tick image when selected. The selection lives in
 * remark, an int array parallel to strings, where 1 means selected and 0 means not. Toggling an
 * entry also adds or subtracts one from the shared GlobalData.selected counter, so that counter
 * follows the toggles instead of being recounted from remark.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.other.GlobalData;

public class WeekListAdapter extends BaseAdapter {

	private Context context;
	private String[] strings;
	private int[] remark; // 0 不选中 1选中

	public WeekListAdapter(Context context, String[] strings) {
		this.context = context;
		this.strings = strings;
		remark = new int[strings.length];
	}

	/**
	 * Returns the live array, so changes a caller makes to it show up in the list on the next
	 * redraw.
	 */
	public int[] getRemark() {
		return remark;
	}

	/**
	 * The array is kept as given and must be at least as long as strings; GlobalData.selected is
	 * not adjusted to match it.
	 */
	public void setRemark(int[] remark) {
		this.remark = remark;
		notifyDataSetChanged();
	}

	/**
	 * Example: remark [0,1,0] and position 0 give [1,1,0], and selected goes up by one; values
	 * other than 0 and 1 are left unchanged.
	 */
	public void seleteWeek(int position) {

		if (remark[position] == 0) {
			remark[position] = 1;
			GlobalData.selected++;
		} else if (remark[position] == 1) {
			remark[position] = 0;
			GlobalData.selected--;
		}
		notifyDataSetChanged();
		System.out.println("GlobalData.selected" + GlobalData.selected);
	}

	public void selete(int position) {

		if (remark != null) {
			remark = new int[strings.length];
		}

		if (remark[position] == 0) {
			remark[position] = 1;
			GlobalData.selected++;
		} else if (remark[position] == 1) {
			remark[position] = 0;
			GlobalData.selected--;
		}
		System.out.println("GlobalData.selected" + GlobalData.selected);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so the holder only
		// groups the two views locally.
		TextViewAndImg ti = new TextViewAndImg();
		View view = LayoutInflater.from(context).inflate(R.layout.week_list_item,
				null);

		ti.tv_week = (TextView) view.findViewById(R.id.tv_week);
		ti.img_tick = (ImageView) view.findViewById(R.id.img_tick);

		ti.tv_week.setText(strings[position]);

		if (remark[position] == 1) {
			ti.img_tick.setVisibility(View.VISIBLE);
		} else {
			ti.img_tick.setVisibility(View.GONE);
		}

		return view;
	}

	class TextViewAndImg {
		TextView tv_week;
		ImageView img_tick;
	}
}
