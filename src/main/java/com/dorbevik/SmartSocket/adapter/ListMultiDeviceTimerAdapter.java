/*
 * Backs a list of timer rows for one device, where each PairTimerInfo holds an on timer, an off
 * timer and a uuid that links it to a TimerInfo whose schedule carries the repeat days. The isAdd
 * flag sets the row layout: pair rows come first, then a blank entry row when isAdd is set, and
 * last a row with only the add button. Tapping that button sets isAdd, which redraws the list with
 * the blank row. Repeat details pass through the static parameters of TimerListener2, which
 * getView and the repeat click handlers both write before reading.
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
import com.dorbevik.SmartSocket.RepeatActivity2;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerListener2;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 多设备定时器页面展示的适配器
 */
public class ListMultiDeviceTimerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * True while a blank entry row follows the pairs; set whenever the pair list is empty, and by
	 * the add button.
	 */
	private boolean isAdd;
	private List<PairTimerInfo> list;
	/**
	 * Timer records searched by uuid for repeat days; only the four-argument constructor fills it,
	 * so after the two-argument one it stays null.
	 */
	private List<TimerInfo> timerInfos;
	
	
	private String   device_id;

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
		notifyDataSetChanged(); // 更新显示
	}
	public ListMultiDeviceTimerAdapter(Context context,
			List<PairTimerInfo> list) {
		this.context = context;
		this.list = (list == null) ? new ArrayList<PairTimerInfo>() : list;// 判断list是否为空，为空返回空的，防止空指针异常
		if (this.list.size() == 0) {
			this.isAdd = true;
		} else {
			this.isAdd = false;
		}
	}
	
	
	public ListMultiDeviceTimerAdapter(Context context,
			List<PairTimerInfo> list,List<TimerInfo> list2,String device_id) {
		this.context = context;
		this.list = (list == null) ? new ArrayList<PairTimerInfo>() : list;// 判断list是否为空，为空返回空的，防止空指针异常
		this.timerInfos=(list2 == null) ? new ArrayList<TimerInfo>() : list2;
		// Stored as given, null included; it is sent to RepeatActivity2 as the macaddress extra.
		this.device_id=device_id==null?null:device_id;
		if (this.list.size() == 0) {
			this.isAdd = true;
		} else {
			this.isAdd = false;
		}
	}
	
	
	/**
	 * Recomputes isAdd the same way as the constructors; timerInfos is left as it was.
	 */
	public void setList(List<PairTimerInfo> list) {

		this.list = (list == null) ? new ArrayList<PairTimerInfo>() : list;
		if (this.list.size() == 0) {
			this.isAdd = true;
		} else {
			this.isAdd = false;
		}

		notifyDataSetInvalidated();// 用于数据源发生改变的时候刷新界面。要重新获取getcount方法和 getview方法。
	}

	@Override
	public int getCount() {
		// One extra row for the add button, plus one for the blank row when isAdd is set: 3 pairs
		// give 4 rows, or 5 with isAdd, and an empty list, which forces isAdd, gives 2.
		int count = list.size() + 1;
		if (isAdd) {
			count = list.size() + 2;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		// Positions past the pairs, such as the blank and add-button rows, make list.get throw;
		// the exception is swallowed and null is returned.
		try {
			o = list.get(position);
		} catch (Exception e) {
			;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		RowView row;
		// Views are looked up once per inflated row; the holder is stored as the tag at the end of
		// every call, so a recycled view always carries one.
		if (v == null) {
			row = new RowView();

			v = LayoutInflater.from(context).inflate(R.layout.timer_list_item,
					null);
			row.tv_off = (TextView) v.findViewById(R.id.tv_off);
			row.tv_on = (TextView) v.findViewById(R.id.tv_on);
			row.ibtn_add = (ImageButton) v.findViewById(R.id.btn_add);
			row.rl_2tv = (RelativeLayout) v.findViewById(R.id.rl_2tv);
			row.ll_repeat = (LinearLayout) v.findViewById(R.id.ll_repeat);
			row.tv_week = (TextView) v.findViewById(R.id.tv_reweek);

		} else {
			row = (RowView) v.getTag();
		}

		// 添加定时器按钮监听
		row.ibtn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("addtimer");
				// Only the first tap changes anything; setAdd redraws so the blank row appears
				// above the button.
				if (!isAdd) {
					setAdd(true);

				}
			}
		});

		// 点击item定时器监听（显示时间的地方）
		// 列表加载
		if (position < list.size()) {
			row.ibtn_add.setVisibility(View.GONE);
			row.rl_2tv.setVisibility(View.VISIBLE);
			// Both time views get the pair's on and off timers; the second argument is 0 for the
			// off view and 1 for the on view.
			row.tv_off.setOnClickListener(new TimerListener2(context, 0, list
					.get(position).getTimerInfoOn(), list.get(position)
					.getTimerInfoOff()));
			row.tv_on.setOnClickListener(new TimerListener2(context, 1, list
					.get(position).getTimerInfoOn(), list.get(position)
					.getTimerInfoOff()));

			/** 点击 重复和名称触发事件 */
			row.ll_repeat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

			         // The shared repeat parameters hold whichever row was bound last, so they are
			         // set again for this row before RepeatActivity2 opens with its uuid and the
			         // device id.
			         if ((timerInfos!= null)&&(timerInfos.size()>0)) {
					TimerListener2.setRepeatParameters(getRepeatParam(timerInfos, position));

					context.startActivity(new Intent(context,
							RepeatActivity2.class).putExtra("uuid", list.get(position).getUuid()).putExtra("macaddress", device_id));
					System.out.println("uuid+position："+list.get(position).getUuid()+position);
			         }else {
			        	 Util.showToast(context, R.string.pleaseaddtimeonandtimeofftaskfirst);
			         }
				}
			});
			// A missing timer leaves the text null, which clears a time left on a recycled view.
			Date date = null;
			String string = null;
			TimerInfo tOn = list.get(position).getTimerInfoOn();
			if (tOn != null) {
				date = TimerHelper.getDateByTimerTask(tOn.schedinfo);
				string = TimerHelper.format4.format(date);
			}
			row.tv_on.setText(string);

			string = null;
			Date date1 = null;
			TimerInfo tOff = list.get(position).getTimerInfoOff();
			if (tOff != null) {
				date1 = TimerHelper.getDateByTimerTask(tOff.schedinfo);
				string = TimerHelper.format4.format(date1);
			}
			row.tv_off.setText(string);
			// 重复的星期
			TimerListener2.setRepeatParameters(getRepeatParam(timerInfos, position));
			row.tv_week.setText(getReWeek(TimerListener2.getRepeatParameters().day));

		} else {
			// Rows past the pairs default to the add-button layout; only the blank row at
			// list.size() while isAdd is set switches back.
			row.ibtn_add.setVisibility(View.VISIBLE);
			row.rl_2tv.setVisibility(View.GONE);

			if (isAdd && position == list.size()) {
				row.ibtn_add.setVisibility(View.GONE);
				row.rl_2tv.setVisibility(View.VISIBLE);

				// The blank row clears its texts, gives its listeners no timers and resets the
				// shared repeat parameters to null.
				row.tv_off.setText(null);
				row.tv_off.setOnClickListener(new TimerListener2(context, 0,
						null, null));
				row.tv_on.setText(null);
				row.tv_on.setOnClickListener(new TimerListener2(context, 1,
						null, null));
				row.tv_week.setText(null);
				// 定时器特征数据
				TimerListener2.setRepeatParameters(null);

				row.ll_repeat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the repeat screen only when the shared parameters carry a uuid in
						// Remark3; otherwise shows the pleaseaddtimeonandtimeofftaskfirst toast.
						if (TimerListener2.getRepeatParameters().Remark3!= null) {
                                                       context.startActivity(new Intent(context,
									RepeatActivity2.class).putExtra("uuid", TimerListener2.getRepeatParameters().Remark3).putExtra("macaddress", device_id));
							System.out.println("uuid+position："+TimerListener2.getRepeatParameters().Remark3+position);
						} else {
							Util.showToast(context,
									R.string.pleaseaddtimeonandtimeofftaskfirst);
						}
					}
				});
			}
		}
		v.setTag(row);
		return v;
	}

	/**
	 * View holder kept in each row's tag so findViewById runs only when a row is inflated.
	 */
	static class RowView {
		TextView tv_off, tv_on, tv_week;
		ImageButton ibtn_add;
		RelativeLayout rl_2tv;
		LinearLayout ll_repeat;
	}
	
	
	//判断选中的星期
		private String getReWeek(List<Boolean> day) {
			// Joins the short names of the set days in list order with spaces, adding index 6 with
			// no trailing space: with days 0, 2 and 6 set it gives names 0, 2 and 6 with one space
			// between each, but with only day 0 set it gives name 0 and one trailing space. Needs
			// at least seven flags.
			if (!TimerHelper.allFalse(day)) {
				
				String[] week_short = context.getResources().getStringArray(R.array.week_short);
				
				StringBuffer text = new StringBuffer();
				
				for (int i = 0; i < 7; i++) {
					if (i != 6) {
						if (day.get(i)) {
							text.append(week_short[i] + " ");
						}
					} else {
						if (day.get(i)) {
							text.append(week_short[i]);
						}
					}
				}
				String reWeek = text.toString();
				
				return reWeek;
			}
			else {
				return "";
			}
		}
	
	/**
	 * Returns the schedule of the timer whose Remark3 equals this pair's uuid: for timers a and b
	 * and pair uuid b it returns the second. With no match k stays 0 and the first timer's
	 * schedule is returned; null only for a null or empty list.
	 */
	private  TimerTask getRepeatParam(List<TimerInfo> listTimer , int position){
		
		if ((listTimer != null) && (listTimer.size() != 0)) {
			int  k=0;
			for (int i = 0; i < listTimer.size(); i++) {

				if (list.get(position).getUuid()
						.equals(listTimer.get(i).schedinfo.Remark3)) {
					k=i;
					break;
				}
			}
			return listTimer.get(k).schedinfo;
		} else {
			return null;
		}
	}
	}
