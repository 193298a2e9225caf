/*
 * Backs a list of a device group's timers, one row per on/off pair in list, followed by rows for
 * adding a new pair. Each pair row shows its on and off times, formatted through TimerHelper, and
 * the weekdays of the repeat task in timerInfos whose Remark3 equals the pair's uuid. isAdd, set
 * from an empty list by the constructors and setList and switched on by the add button, inserts a
 * blank entry row before the add-button row. Repeat settings go to TimerGroupListener through its
 * static setter, and a repeat tap opens RepeatGroupActivity with the uuid and groupId extras.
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
import com.dorbevik.SmartSocket.RepeatGroupActivity;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerGroupListener;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListGroupTimerAdapter extends BaseAdapter {
    private List<PairTimerInfo> list;
    private List<TimerInfo> timerInfos;
    private Context context;
    /**
     * When true, index list.size() is a blank entry row and the add button sits on the row after
     * it.
     */
    private boolean isAdd;
    private String groupId;

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * notifyDataSetChanged makes the list view call getCount and getView again, so the blank row
     * appears or disappears.
     */
    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
        notifyDataSetChanged();
    }

    public ListGroupTimerAdapter(Context context, List<PairTimerInfo> list, List<TimerInfo> timerInfos, String groupId) {
        this.context = context;
        // A null list becomes an empty one, which starts the adapter with isAdd true.
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        this.timerInfos = timerInfos == null ? new ArrayList<TimerInfo>() : timerInfos;
        this.groupId = groupId == null ? null : groupId;
        if (this.list.size() == 0) {
            isAdd = true;
        } else {
            isAdd = false;
        }
    }

    /**
     * timerInfos and groupId stay null here, so a repeat tap on a pair row only shows the toast.
     */
    public ListGroupTimerAdapter(Context context, List<PairTimerInfo> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        if (this.list.size() == 0) {
            isAdd = true;
        } else {
            isAdd = false;
        }

    }

    /**
     * New data recomputes isAdd and discards an earlier add-button tap; notifyDataSetInvalidated
     * has the list view rebuild its rows.
     */
    public void setList(List<PairTimerInfo> list) {
        this.list = list == null ? new ArrayList<PairTimerInfo>() : list;
        if (this.list.size() == 0) {
            isAdd = true;
        } else {
            isAdd = false;
        }
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        int startPp = 1;//至少返回1
        if (isAdd) {
            startPp = 2;
        }
        // Pair count plus one add row, plus one blank row when isAdd is set: for two pairs that is
        // 3 rows, or 4 with isAdd.
        return list.size() + startPp;
    }

    @Override
    public Object getItem(int position) {

        Object o = null;
        try {
            // The extra rows past the pairs make get throw, and the swallowed exception leaves
            // null as their item.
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
            // No parent is passed; setTag at the end of getView stores the holder that the
            // recycled branch reads back.
            v = LayoutInflater.from(context).inflate(R.layout.timer_list_item, null);
            rv.tv_off = (TextView) v.findViewById(R.id.tv_off);
            rv.tv_on = (TextView) v.findViewById(R.id.tv_on);
            rv.ibtn_add = (ImageButton) v.findViewById(R.id.btn_add);
            rv.rl_2tv = (RelativeLayout) v.findViewById(R.id.rl_2tv);
            rv.ll_repeat = (LinearLayout) v.findViewById(R.id.ll_repeat);
            rv.tv_week = (TextView) v.findViewById(R.id.tv_reweek);
        } else {
            rv = (ListGroupTimerAdapter.RowView) v.getTag();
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
            // Each text gets its own listener holding both of the pair's timers; 0 goes with the
            // off text and 1 with the on text.
            rv.tv_off.setOnClickListener(new TimerGroupListener(context, 0, list.get(position).getTimerInfoOn(), list.get(position).getTimerInfoOff()));
            rv.tv_on.setOnClickListener(new TimerGroupListener(context, 1, list.get(position).getTimerInfoOn(), list.get(position).getTimerInfoOff()));
            rv.ll_repeat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With no timers known, the tap only shows the toast.
                    if (timerInfos != null && timerInfos.size() > 0) {
                        // The shared repeat task holds whichever row getView bound last, so it is
                        // set to this row's task again before the screen opens.
                        TimerGroupListener.setRepeatParameters(getRepeatParam(timerInfos, position));
                        System.out.println("groupid" + groupId);
                        context.startActivity(new Intent(context, RepeatGroupActivity.class).putExtra("uuid", list.get(position).getUuid()).putExtra("groupId", groupId));
                        System.out.println("uuid+position：" + list.get(position).getUuid() + position);
                    } else {

                        Util.showToast(context, R.string.pleaseaddtimeonandtimeofftaskfirst);
                    }
                }
            });


            String time_on = null;
            TimerInfo tOn = list.get(position).getTimerInfoOn();
            // With no on timer the text is set to null, clearing a time left in a recycled row;
            // the off timer below is handled the same way.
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
            // Puts this row's repeat task into the shared slot and reads its day flags back for
            // the weekday text.
            TimerGroupListener.setRepeatParameters(getRepeatParam(timerInfos, position));
            rv.tv_week.setText(getReWeek(TimerGroupListener.getRepeatParameters().day));
        } else {//显示添加页
            // Rows past the pairs show only the add button unless they are the blank entry row.
            rv.ibtn_add.setVisibility(View.VISIBLE);
            rv.rl_2tv.setVisibility(View.GONE);
            // Only index list.size() becomes the blank entry row, and only while isAdd is true.
            if (isAdd && position == list.size()) {//显示添加页
                rv.ibtn_add.setVisibility(View.GONE);
                rv.rl_2tv.setVisibility(View.VISIBLE);
                //清空数据
                rv.tv_off.setText(null);
                rv.tv_off.setOnClickListener(new TimerGroupListener(context, 0, null, null));
                rv.tv_on.setText(null);
                rv.tv_on.setOnClickListener(new TimerGroupListener(context, 1, null, null));
                rv.tv_week.setText(null);
                // Empties the shared repeat task; the repeat tap below then opens the screen only
                // if a task with a Remark3 is stored there by the time of the tap.
                TimerGroupListener.setRepeatParameters(null);
                rv.ll_repeat.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (TimerGroupListener.getRepeatParameters().Remark3 != null) {
                            context.startActivity(new Intent(context, RepeatGroupActivity.class).putExtra("uuid", TimerGroupListener.getRepeatParameters().Remark3).putExtra("groupId", groupId));
                            System.out.println("uuid+position：" + TimerGroupListener.getRepeatParameters().Remark3 + position);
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
     * The first timer whose Remark3 equals the pair's uuid wins. Without a match, index 0 is
     * used. A null or empty timer list gives null.
     */
    private TimerTask getRepeatParam(List<TimerInfo> listTimer, int position) {
        if (listTimer != null && listTimer.size() != 0) {
            int k = 0;
            for (int i = 0; i < listTimer.size(); i++) {
                // equals is called on the pair's uuid, so every pair compared here needs a
                // non-null uuid.
                if (list.get(position).getUuid().equals(listTimer.get(i).schedinfo.Remark3)) {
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
     * Builds short day names for true flags at indices 0 to 6 of day, taken by index from
     * week_short and separated by spaces. Flags true only at 1 and 6 give week_short[1] + " " +
     * week_short[6]; true only at 1 and 5 leave a trailing space after week_short[5], since only
     * index 6 is appended without one. When TimerHelper.allFalse reports no day set, "" is
     * returned.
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
     * Caches one row's views so that recycled rows reuse them instead of looking them up again.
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
