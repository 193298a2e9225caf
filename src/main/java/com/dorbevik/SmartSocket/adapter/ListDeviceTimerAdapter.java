/*
 * Shows a device's timer pairs, each with an on time, an off time and the weekdays it repeats.
 * After them come an optional blank row for a new pair and a final add button row. isAdd switches
 * the blank row on, and it is true whenever the pair list is empty. Tapping the times hands the
 * pair to TimerListener. Tapping the repeat area puts the matching TimerTask into TimerListener's
 * static repeat parameters and starts RepeatActivity with the pair's uuid and device_id. getView
 * writes those shared parameters while binding each row, so they hold whatever the last bound row
 * set.
 */
package com.dorbevik.SmartSocket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.RepeatActivity;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerListener;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListDeviceTimerAdapter extends BaseAdapter {

	private Context context;
	private List<PairTimerInfo> list;
	/**
	 * True while the blank new-pair row is shown; it adds one row to getCount.
	 */
	private boolean isAdd;
	/**
	 * Timer records searched by uuid (schedinfo.Remark3) to find a row's repeat schedule.
	 */
	private List<TimerInfo> timerInfos;
	private String device_id;

	public boolean isAdd() {
		return isAdd;
	}

	/**
	 * Refreshes the list so getCount and the rows pick up the added or removed blank row.
	 */
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
		this.notifyDataSetChanged();
	}

	public ListDeviceTimerAdapter(Context context, List<PairTimerInfo> list) {
		super();
		this.context = context;
		// A null list becomes empty, so isAdd starts true and the blank row shows right away.
		this.list = (null == list) ? new ArrayList<PairTimerInfo>() : list;
		if (this.list.size() == 0)
			isAdd = true;
		else
			isAdd = false;

	}

	public ListDeviceTimerAdapter(Context context, List<PairTimerInfo> list,
			List<TimerInfo> timerInfos, String device_id) {
		super();
		this.context = context;
		this.list = (null == list) ? new ArrayList<PairTimerInfo>() : list;
		this.timerInfos = (null == timerInfos) ? new ArrayList<TimerInfo>()
				: timerInfos;
		this.device_id = (null == device_id) ? null : device_id;
		if (this.list.size() == 0)
			isAdd = true;
		else
			isAdd = false;

	}

	public void setList(List<PairTimerInfo> list) {

		this.list = (null == list) ? new ArrayList<PairTimerInfo>() : list;
		if (this.list.size() == 0)
			isAdd = true;
		else
			isAdd = false;
		// Uses notifyDataSetInvalidated rather than notifyDataSetChanged after replacing the whole
		// list.
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// With 3 pairs and isAdd false this gives 4, so rows 0-2 are pairs and row 3 is the add
		// button. With isAdd true it gives 5, and row 3 becomes the blank row.
		int s = list.size() + 1;
		if (isAdd) {
			s = list.size() + 2;
		}
		return s;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			// For the blank and add rows the index is past the list, so the exception is swallowed
			// and null is returned.
			obj = list.get(position);
		} catch (Exception e) {
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final RowView r;

		if (view == null) {
			r = new RowView();

			view = LayoutInflater.from(context).inflate(
					R.layout.timer_list_item, null);

			r.tv_off = (TextView) view.findViewById(R.id.tv_off);
			r.tv_on = (TextView) view.findViewById(R.id.tv_on);
			r.ibtn_add = (ImageButton) view.findViewById(R.id.btn_add);
			r.rl_2tv = (RelativeLayout) view.findViewById(R.id.rl_2tv);
			r.ll_repeat = (LinearLayout) view.findViewById(R.id.ll_repeat);
			r.tv_week = (TextView) view.findViewById(R.id.tv_reweek);

		} else {
			// Recycled rows reuse the holder stored by setTag at the end of this method, so every
			// listener and visibility is set again below.
			r = (RowView) view.getTag();
		}

		// The add button only turns on the blank row; tapping it again while isAdd is true does
		// nothing.
		r.ibtn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("addtimer");
				if (!isAdd) {
					setAdd(true);
				}

			}

		});
		if (position < list.size()) {
			r.ibtn_add.setVisibility(View.GONE);
			r.rl_2tv.setVisibility(View.VISIBLE);

			r.tv_off.setOnClickListener(new TimerListener(context,
					0, list.get(position)
							.getTimerInfoOn(), list.get(position)
							.getTimerInfoOff()));
			r.tv_on.setOnClickListener(new TimerListener(context,
					1, list.get(position).getTimerInfoOn(),
					list.get(position).getTimerInfoOff()));
			r.ll_repeat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// An empty timerInfos means no pair has been saved yet, so a toast is shown
					// instead of opening RepeatActivity.
					if (null != timerInfos && timerInfos.size() > 0) {
						// The parameters are set again at click time, because binding later rows
						// overwrites this shared static.
						TimerListener.setRepeatParameters(getRepeatParam(
								timerInfos, position));
						context.startActivity(new Intent(context,
								RepeatActivity.class).putExtra("uuid",
								list.get(position).getUuid()).putExtra(
								"macaddress", device_id));
						System.out.println("uuid+position："
								+ list.get(position).getUuid() + position);

					} else {
						Util.showToast(context,
								R.string.pleaseaddtimeonandtimeofftaskfirst);
					}
				}
			});

			String timeOn = null;
			TimerInfo tOn = list.get(position).getTimerInfoOn();
			if (null != tOn) {
				Date date = TimerHelper
						.getDateByTimerTask(tOn.schedinfo);
				timeOn = TimerHelper.format4.format(date);
			}
			r.tv_on.setText(timeOn);

			String timeOff = null;
			TimerInfo tOff = list.get(position).getTimerInfoOff();
			if (null != tOff) {
				Date d = TimerHelper.getDateByTimerTask(tOff.schedinfo);
				timeOff = TimerHelper.format4.format(d);
			}
			r.tv_off.setText(timeOff);
			
			// Sets the shared parameters so the next line can read the row's weekday flags from
			// them.
			TimerListener.setRepeatParameters(getRepeatParam(timerInfos, position));
			r.tv_week.setText(getReWeek(TimerListener.getRepeatParameters().day));
		} else {
			r.ibtn_add.setVisibility(View.VISIBLE);
			r.rl_2tv.setVisibility(View.GONE);

			if (isAdd) {
				// Only the row right after the last pair is the blank entry; any later position
				// keeps the add button.
				if (position == list.size()) {
					r.ibtn_add.setVisibility(View.GONE);
					r.rl_2tv.setVisibility(View.VISIBLE);

					r.tv_off.setText(null);
					r.tv_off.setOnClickListener(new TimerListener(context,
							0, null, null));
					r.tv_on.setText(null);
					r.tv_on.setOnClickListener(new TimerListener(context,
							1, null, null));
					r.tv_week.setText(null);
					// Clears the shared parameters for the blank row; the repeat click below
					// checks the Remark3 that TimerListener holds at the moment of the click.
					TimerListener.setRepeatParameters(null);
					r.ll_repeat.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (null != TimerListener.getRepeatParameters().Remark3) {
							context.startActivity(new Intent(context,
									RepeatActivity.class).putExtra("uuid",
									TimerListener.getRepeatParameters().Remark3).putExtra(
									"macaddress", device_id));
							System.out.println("uuid+position："
									+ TimerListener.getRepeatParameters().Remark3 + position);

						} else {
							Util.showToast(context,
									R.string.pleaseaddtimeonandtimeofftaskfirst);
						}
						}
					});
				}
			}
		}

		// The holder is stored on every bind so the next reuse of this view can find it.
		view.setTag(r);
		return view;
	}

	static class RowView {
		ImageButton ibtn_add;
		RelativeLayout rl_2tv;
		LinearLayout ll_repeat;
		TextView tv_off;
		TextView tv_on;
		TextView tv_week;
	}

	/**
	 * Returns the schedinfo whose Remark3 equals the row's uuid. If none matches, k stays 0 and
	 * the first record's schedinfo is returned. A null or empty list gives null.
	 */
	private TimerTask getRepeatParam(List<TimerInfo> listTimer, int position) {

		if (null != listTimer
				&& listTimer.size() != 0) {

			int k = 0;

			for (int i = 0; i < listTimer.size(); i++) {
				if (list
						.get(position).getUuid().equals(listTimer.get(i).schedinfo.Remark3)) {
					k = i;
					break;
				}
			}
			return listTimer.get(k).schedinfo;
		} else {
			return null;
		}

	}
	
	/**
	 * Joins the short names of the set days, reading exactly 7 entries, and gives "" when every
	 * day is false. Flags for days 0 and 6 give week_short[0] + " " + week_short[6]. Flags for
	 * days 0 and 2 give a trailing space, because only index 6 is appended without one.
	 */
	private String getReWeek(List<Boolean> day) {

		if (!TimerHelper.allFalse(day)) {
			String[] week_short = context.getResources().getStringArray(R.array.week_short);
			StringBuffer text = new StringBuffer();

			for (int i = 0; i < 7; i++) {
				if (i != 6) {
					if (day.get(i)) {
						text.append(week_short[i] + " ");
					}
				} else {
					if (day.get(i))
						text.append(week_short[i]);
				}
			}
			return text.toString();
		} else {
			return "";
		}
	}
}
