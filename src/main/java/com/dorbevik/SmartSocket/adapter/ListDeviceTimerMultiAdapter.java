/*
 * Backs a list of a device's timers, one row per on/off pair in list, followed by rows for adding
 * a new pair. getView fills each pair row with its on and off times, formatted through
 * TimerHelper, and with the weekday names of its repeat task. That task is found in timerInfos by
 * matching the pair's uuid to a task's Remark3. isAdd decides whether a blank entry row comes
 * before the add-button row; the constructors and setList set it from whether list is empty, and
 * the add button switches it on. Repeat settings pass to TimerMultiListener through its static
 * setter, and a repeat tap opens RepeatMultiActivity with the uuid and device_id.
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
import com.dorbevik.SmartSocket.RepeatMultiActivity;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerMultiListener;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListDeviceTimerMultiAdapter extends BaseAdapter {
    private List<PairTimerInfo> list;
    private List<TimerInfo> timerInfos;
    private Context context;
    /**
     * When true, the row at index list.size() is a blank entry row and the add-button row moves
     * one place further down.
     */
    private boolean isAdd;
    private String device_id;

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Also refreshes the list view, so getCount and getView pick up the added or removed blank
     * row.
     */
    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
        notifyDataSetChanged();
    }


    /**
     * Leaves timerInfos and device_id null; repeat taps on pair rows then only show the toast,
     * because timerInfos is checked for null before use.
     */
    public ListDeviceTimerMultiAdapter(Context context, List<PairTimerInfo> list) {
        this.context = context;
        // A null list is replaced by an empty one, so the adapter then starts with isAdd true.
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        if (this.list.size() == 0) {
            this.isAdd = true;
        } else {
            this.isAdd = false;
        }

    }

    public ListDeviceTimerMultiAdapter(Context context, List<PairTimerInfo> list, List<TimerInfo> timerInfos, String device_id) {
        this.context = context;
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        this.timerInfos = timerInfos == null ? new ArrayList<TimerInfo>() : timerInfos;
        this.device_id = device_id == null ?null:device_id;
        if (this.list.size() == 0) {
            this.isAdd = true;
        } else {
            this.isAdd = false;
        }

    }

    /**
     * Replacing the data recomputes isAdd, which drops an earlier add-button tap;
     * notifyDataSetInvalidated makes the list view rebuild from the new data.
     */
    public void setList(List<PairTimerInfo> list) {
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        if (this.list.size() == 0) {
            this.isAdd = true;
        } else {
            this.isAdd = false;
        }
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        int startPp = 1;//至少返回1
        if (isAdd) {
            startPp = 2;
        }
        // Pair rows plus the add row, plus the blank row when isAdd is set: three pairs give 4
        // rows with isAdd false and 5 with it true, and an empty list gives 2.
        return list.size() + startPp;
    }

    @Override
    public Object getItem(int position) {

        Object o = null;
        try {
            // Positions at or past list.size() throw here and are answered with null, so the extra
            // rows have no item.
            o = list.get(position);
        } catch (Exception e) {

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
        RowView rv;
        if (v == null) {
            rv = new RowView();
            // Inflated without a parent; the holder is attached by setTag at the end of this
            // method, and the recycled branch below depends on that tag.
            v = LayoutInflater.from(context).inflate(R.layout.timer_list_item, null);
            rv.tv_off = (TextView) v.findViewById(R.id.tv_off);
            rv.tv_on = (TextView) v.findViewById(R.id.tv_on);
            rv.ibtn_add = (ImageButton) v.findViewById(R.id.btn_add);
            rv.rl_2tv = (RelativeLayout) v.findViewById(R.id.rl_2tv);
            rv.ll_repeat = (LinearLayout) v.findViewById(R.id.ll_repeat);
            rv.tv_week = (TextView) v.findViewById(R.id.tv_reweek);
        } else {
            rv = (ListDeviceTimerMultiAdapter.RowView) v.getTag();
        }
        //add
        rv.ibtn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("addtimer");
                if (!isAdd) {
                    setAdd(true);
                }

            }
        });


        if (position < list.size()) {//显示定时信息
            rv.ibtn_add.setVisibility(View.GONE);
            rv.rl_2tv.setVisibility(View.VISIBLE);
            // Both texts get listeners carrying this pair's on and off timers; they differ only in
            // the 0 or 1 passed, with 0 on the off text and 1 on the on text.
            rv.tv_off.setOnClickListener(new TimerMultiListener(context, 0, list.get(position).getTimerInfoOn(), list.get(position).getTimerInfoOff()));
            rv.tv_on.setOnClickListener(new TimerMultiListener(context, 1, list.get(position).getTimerInfoOn(), list.get(position).getTimerInfoOff()));
            rv.ll_repeat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // timerInfos is checked at tap time; with no timers the toast is shown instead
                    // of opening the repeat screen.
                    if (timerInfos != null && timerInfos.size() > 0) {
                        // Resets the shared repeat task to this row's task, since getView leaves
                        // it holding whichever row was bound last.
                        TimerMultiListener.setRepeatParameters(getRepeatParam(timerInfos,position));
                        context.startActivity(new Intent(context,RepeatMultiActivity.class).putExtra("uuid",list.get(position).getUuid()).putExtra("macaddress", device_id));
                        System.out.println("uuid+position：" + list.get(position).getUuid()+position);
                    } else {

                        Util.showToast(context, R.string.pleaseaddtimeonandtimeofftaskfirst);
                    }
                }
            });


            String time_on = null;
            TimerInfo tOn = list.get(position).getTimerInfoOn();
            // A missing on or off timer leaves the text null, which also clears any time left over
            // from a recycled row.
            if (tOn != null) {
                Date date = TimerHelper.getDateByTimerTask(tOn.schedinfo);
                time_on = TimerHelper.format4.format(date);
            }
            rv.tv_on.setText(time_on);

            String time_off = null;
            TimerInfo tOff = list.get(position).getTimerInfoOff();

            if (tOff != null) {
                Date date = TimerHelper.getDateByTimerTask(tOff.schedinfo);
                time_off = TimerHelper.format4.format(date);
            }
            rv.tv_off.setText(time_off);
            // Stores this row's repeat task in the shared slot and reads its day flags back to
            // fill the weekday text.
            TimerMultiListener.setRepeatParameters(getRepeatParam(timerInfos,position));
            rv.tv_week.setText(getReWeek(TimerMultiListener.getRepeatParameters().day));
        } else {//显示添加页
            // Rows past the pairs default to showing only the add button.
            rv.ibtn_add.setVisibility(View.VISIBLE);
            rv.rl_2tv.setVisibility(View.GONE);
            // With isAdd true, index list.size() becomes the blank entry row, and the last row
            // keeps the add button.
            if (isAdd && position == list.size()) {//显示添加页
                rv.ibtn_add.setVisibility(View.GONE);
                rv.rl_2tv.setVisibility(View.VISIBLE);
                //清空数据
                rv.tv_off.setText(null);
                rv.tv_off.setOnClickListener(new TimerMultiListener(context,0,null,null));
                rv.tv_on.setText(null);
                rv.tv_on.setOnClickListener(new TimerMultiListener(context,1,null,null));
                rv.tv_week.setText(null);
                // Clears the shared repeat task, so the repeat tap below opens the screen only if
                // a task with a Remark3 has been stored there by the time of the tap.
                TimerMultiListener.setRepeatParameters(null);
                rv.ll_repeat.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TimerMultiListener.getRepeatParameters().Remark3!=null) {
                            context.startActivity(new Intent(context,RepeatMultiActivity.class).putExtra("uuid",TimerMultiListener.getRepeatParameters().Remark3).putExtra("macaddress", device_id));
                            System.out.println("uuid+position：" + TimerMultiListener.getRepeatParameters().Remark3+position);
                        } else {

                            Util.showToast(context, R.string.pleaseaddtimeonandtimeofftaskfirst);
                        }
                    }
                });

            }
        }
        v.setTag(rv);
        return v;
    }
    /**
     * Scans listTimer for the first task whose Remark3 equals this pair's uuid; without a match,
     * index 0 is returned, and a null or empty list gives null.
     */
    private TimerTask getRepeatParam(List<TimerInfo> listTimer,int position){
        if (listTimer != null&&listTimer.size()!=0) {
            int k =0;
            for (int i = 0;i< listTimer.size();i++){
                if (list.get(position).getUuid().equals(listTimer.get(i).schedinfo.Remark3)){
                    k=i;
                    break;
                }
            }
            return listTimer.get(k).schedinfo;
        }else {
            return null;
        }

    }
    /**
     * Joins the short day names for the true flags at indices 0 to 6, matched by index to
     * week_short. For example, flags [true, false, true, false, false, false, true] give
     * week_short[0], [2] and [6] separated by single spaces. Only index 6 omits the trailing
     * space, so a selection that stops before it ends with a space. When TimerHelper.allFalse
     * reports no day set, the result is "".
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
                    if (day.get(i)) {
                        text.append(week_short[i]);
                    }
                }
            }
            return text.toString();
        }
        return "";

    }

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    static class RowView {
        TextView tv_off;
        TextView tv_on;
        ImageButton ibtn_add;
        RelativeLayout rl_2tv;
        LinearLayout ll_repeat;
        TextView tv_week;
    }
}
