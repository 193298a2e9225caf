/*
 * Lets the user choose the weekdays on which a group's timers repeat, working on the shared repeat
 * parameters held by TimerGroupListener. onCreate sends the user to login when GlobalData.infos is
 * null. Otherwise it reads groupId and uuid from the intent extras, then calls findView to build
 * the week list and initView to load the group's timers and the current day marks. Pressing back
 * writes the marks back into the shared parameters, derives repeated and repeatTime from them, and
 * sends one modify-group-timer command for each matching timer.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norsavan.protocol.cmd.client.CMD89_ModifyGroupTimer;
import com.norsavan.protocol.object.TimerInfo;
import com.dorbevik.SmartSocket.adapter.WeekListAdapter;
import com.dorbevik.SmartSocket.listener.TimerGroupListener;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;

import java.util.ArrayList;
import java.util.List;

public class RepeatGroupActivity extends ParActivity {
	private ImageButton btn_back;
	private ListView lv_week;
	private WeekListAdapter adapter;
	private Context context;
	private String groupId;
	private String uuid;
	private int[] reWeek;
	private List<TimerInfo> timerInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without global data the screen cannot work, so it returns before any view or adapter
		// exists.
		if (GlobalData.infos == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.repeat_layout);
		context = this;

		// Missing extras throw here and are swallowed, which leaves groupId or uuid null.
		try {
			groupId = getIntent().getExtras().getString("groupId");
			uuid = getIntent().getExtras().getString("uuid");
		} catch (Exception e) {
		}
		if (groupId == null) {
			// No views exist yet, so onBackPressed sees a null adapter and only closes the screen.
			onBackPressed();
		} else {
			// findView must run first because initView calls adapter.setRemark.
			findView();
			initView();
		}
	}

	@Override
	public void initView() {
		// The first group with an equal groupId wins. With no match, timerInfos stays null and
		// later no commands are sent.
		for (int i = 0; i < GlobalData.mygroupInfos1.size(); i++) {
			if (GlobalData.mygroupInfos1.get(i).groupId.equals(groupId)) {
				timerInfos = GlobalData.mygroupInfos1.get(i).timerList;
				break;
			}
		}
		// The shared day list becomes 1/0 marks, and a null list gives seven zeros.
		reWeek = arrayReverBoolean2Int((TimerGroupListener.getRepeatParameters().day));
		adapter.setRemark(reWeek);
	}

	private void findView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lv_week = (ListView) findViewById(R.id.listView1);
		String strings[] = getResArray(R.array.week);
		adapter = new WeekListAdapter(context, strings);
		lv_week.setAdapter(adapter);
		lv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				adapter.seleteWeek(arg2);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The views were never set up, so there is nothing to save
		if (adapter == null) {
			super.onBackPressed();
			finish();
			return;
		}
		// The day list must be stored first, because the allFalse check below reads it.
		TimerGroupListener.getRepeatParameters().day = arrayReverInt2Boolean(adapter
				.getRemark());
		// For example, all seven false gives repeated false and repeatTime "0", while any single
		// true gives repeated true and repeatTime "-1".
		if (TimerHelper.allFalse(TimerGroupListener.getRepeatParameters().day)) {
			TimerGroupListener.getRepeatParameters().repeated = false;
			TimerGroupListener.getRepeatParameters().repeatTime = "0";
		} else {
			TimerGroupListener.getRepeatParameters().repeated = true;
			TimerGroupListener.getRepeatParameters().repeatTime = "-1";
		}
		// Only timers whose Remark3 equals uuid take the new days, and each is sent as its own
		// modify-group-timer command. With no matching group there are none.
		for (int i = 0; timerInfos != null && i < timerInfos.size(); i++) {
			if (timerInfos.get(i) != null
					&& timerInfos.get(i).schedinfo.Remark3.equals(uuid)) {
				// timerInfos is the group's own timerList from GlobalData, so these assignments
				// change the shared entries in place, and every matching timer gets the same day
				// list object.
				timerInfos.get(i).schedinfo.repeated = TimerGroupListener.getRepeatParameters().repeated;
				timerInfos.get(i).schedinfo.repeatTime = TimerGroupListener.getRepeatParameters().repeatTime;
				timerInfos.get(i).schedinfo.day = TimerGroupListener.getRepeatParameters().day;
				CMD89_ModifyGroupTimer cmd89 = new CMD89_ModifyGroupTimer(
						groupId, timerInfos.get(i).schedinfo,
						timerInfos.get(i).ctrlinfo, 0, null, null);
				PublicCmdHelper.getInstance().sendCmd(cmd89);
			}
		}
		super.onBackPressed();
		finish();
	}

	/**
	 * 生成一个字符串数组的存储
	 * 
	 * @param mContext
	 * @param resId
	 */
	public static String[] getResStringArray(Context mContext, int resId) {
		Resources res = mContext.getResources();
		String[] strArray = res.getStringArray(resId);
		return strArray;
	}

	public static String getResString(Context mContext, int resId) {
		Resources res = mContext.getResources();
		String str = res.getString(resId);
		return str;
	}

	/**
	 * 生成一个字符串数组的存储
	 * 
	 * @param resId
	 */
	String[] getResArray(int resId) {
		return getResStringArray(this, resId);
	}

	/**
	 * 倒转周一和周日的次序
	 */
	@Override
	String[] reverMondayAndSunday(String[] week) {
		// This rotates the array left by one in place, so [Sun, Mon, …, Sat] becomes [Mon, …, Sat,
		// Sun]. It needs at least one element.
		String sun = week[0];// 获得周日的内容
		for (int i = 0; i < week.length; i++) {
			if (i != (week.length - 1))
				week[i] = week[i + 1];
			else
				week[i] = sun;
		}
		return week;
	}
	/**
	 * 返回特定长度的选中结果
	 *
	 * @param reWeek
	 */
	@Override
	int[] arrayReverBoolean2Int(List<Boolean> reWeek) {
		// The result length follows the input list, and only true entries become 1.
		int[] temp;
		if (reWeek == null) {
			temp = new int[7];
		} else {
			int len = reWeek.size();
			temp = new int[len];
			for (int i = 0; i < len; i++) {
				if (reWeek.get(i))
					temp[i] = 1;
			}

		}
		return temp;
	}

	@Override
	List<Boolean> arrayReverInt2Boolean(int[] reWeek) {
		List<Boolean> temp = new ArrayList<Boolean>();
		for (int i = 0; i < reWeek.length; i++) {
			// Only an exact 1 maps to true, and any other value maps to false, so [1,0,0,0,0,0,1]
			// becomes [true,false,false,false,false,false,true].
			temp.add(reWeek[i] == 1 ? true : false);
		}
		return temp;
	}

	/**
	 * 获取指定资源文件
	 * 
	 */
	@Override
	String getRes(int resId) {
		return getResString(this, resId);
	}

	@Override
	protected void onDestroy() {
		reWeek = null;
		super.onDestroy();
	}
}
