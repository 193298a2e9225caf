/*
 * Edits the repeat weekdays of timer entries, taking the timer list from GlobalData.infos44
 * through TimerHelper.getTimerListByWay4 and the day flags from TimerListener2's shared repeat
 * parameters. onCreate needs a mac address and a uuid from the intent; without a mac address the
 * screen closes at once. Row taps go to WeekListAdapter. onBackPressed turns the adapter's flags
 * back into the day list, sets repeated and repeatTime from it, copies all three into each timer
 * whose Remark3 equals the uuid and sends one CMD20 for each.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norsavan.protocol.cmd.client.CMD20_ModifyTimer;
import com.norsavan.protocol.object.TimerInfo;
import com.dorbevik.SmartSocket.adapter.WeekListAdapter;
import com.dorbevik.SmartSocket.listener.TimerListener2;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;

import java.util.ArrayList;
import java.util.List;

public class RepeatActivity2 extends ParActivity {
	private ListView lv_week;
	private WeekListAdapter adapter;
	private ImageButton btn_back;
	private int[] reWeek;
	private String device_id;
	private String uuid;
	private List<TimerInfo> timerInfos;// 设备操作集合
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_layout);
		context = this;
		// Exceptions while reading the extras are swallowed, keeping whatever was already read.
		try {
			device_id = this.getIntent().getExtras().getString("macaddress");
			uuid = this.getIntent().getExtras().getString("uuid");
			Log.v("uuid", uuid);
		} catch (Exception e) {
		}
		if (device_id == null) {
			// With adapter still null, onBackPressed only closes the screen.
			onBackPressed();
		} else {
			findView();
			initView();
		}
	}

	@Override
	public void initView() {
		// Unlike the per-device lookup in RepeatActivity, the mac address is not used to choose
		// the list; a null infos44 leaves timerInfos null and closes the screen.
		if(GlobalData.infos44!=null){
			timerInfos = TimerHelper.getTimerListByWay4(GlobalData.infos44.timerInfos);
		}
		if (timerInfos != null) {

			// A null day list gives seven zeros as the starting flags.
			reWeek = arrayReverBoolean2Int(TimerListener2.getRepeatParameters().day);
			for (int i = 0; i < reWeek.length; i++) {
				System.out.println(reWeek[i]);
			}
			adapter.setRemark(reWeek);
		} else {
			onBackPressed();
		}
	}

	private void findView() {

		// 返回键
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lv_week = (ListView) findViewById(R.id.listView1);
		String[] tempWeek = getResArray(R.array.week);
		adapter = new WeekListAdapter(context, tempWeek);
		lv_week.setAdapter(adapter);

		lv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tapped row position is handed to the adapter, whose remark array is read
				// back on leaving.
				adapter.seleteWeek(arg2);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// nothing to save when the screen was left before it was set up
		if (adapter == null || timerInfos == null) {
			super.onBackPressed();
			finish();
			return;
		}

		// Example: {0,0,0,0,0,0,0} becomes seven false values, so repeated is false and repeatTime
		// "0". Any 1 gives true and "-1".
		TimerListener2.getRepeatParameters().day = arrayReverInt2Boolean(adapter.getRemark());

		if (TimerHelper.allFalse(TimerListener2.getRepeatParameters().day)) {
			TimerListener2.getRepeatParameters().repeated = false;
			TimerListener2.getRepeatParameters().repeatTime = "0";
		} else {
			TimerListener2.getRepeatParameters().repeated = true;
			TimerListener2.getRepeatParameters().repeatTime = "-1";
		}

		// Every timer whose Remark3 equals the uuid gets the same day list instance and its own
		// CMD20; a null uuid matches none.
		for (int i = 0; i < timerInfos.size(); i++) {
			if (timerInfos.get(i) != null) {
				if (timerInfos.get(i).schedinfo.Remark3.equals(uuid)) {
					timerInfos.get(i).schedinfo.repeated = TimerListener2.getRepeatParameters().repeated;
					timerInfos.get(i).schedinfo.repeatTime = TimerListener2.getRepeatParameters().repeatTime;
					timerInfos.get(i).schedinfo.day = TimerListener2.getRepeatParameters().day;
					CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(timerInfos.get(i).schedinfo,
							timerInfos.get(i).ctrlinfo);
					PublicCmdHelper.getInstance().sendCmd(cmd20);
				}
			}
		}

		super.onBackPressed();
		finish();
	}

	public static String[] getResStringArray(Context context, int id) {
		Resources res = context.getResources();
		return res.getStringArray(id);
	}

	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}

	String[] getResArray(int id) {
		return getResStringArray(this, id);
	}

	/**
	 * Moves the first element to the end in place: ["a","b","c"] becomes ["b","c","a"]. An empty
	 * array throws on week[0].
	 */
	@Override
	String[] reverMondayAndSunday(String[] week) {
		String sun = week[0];
		for (int i = 0; i < week.length; i++) {
			if (i != week.length - 1)
				week[i] = week[i + 1];
			else {
				week[i] = sun;
			}
		}
		return week;
	}

	/**
	 * true becomes 1 and false stays 0 at the same index; a null list gives seven zeros.
	 */
	@Override
	int[] arrayReverBoolean2Int(List<Boolean> reWeek) {
		int temp[] = null;
		if (reWeek == null) {
			temp = new int[7];
		} else {
			temp = new int[reWeek.size()];
			for (int i = 0; i < reWeek.size(); i++) {
				if (reWeek.get(i)) {
					temp[i] = 1;
				}
			}
		}
		return temp;
	}

	/**
	 * Each value equal to 1 becomes true, and every other value becomes false.
	 */
	@Override
	List<Boolean> arrayReverInt2Boolean(int[] reWeek) {
		List<Boolean> temp = new ArrayList<Boolean>();
		for (int i = 0; i < reWeek.length; i++) {
			temp.add(reWeek[i] == 1);
		}
		return temp;
	}

	@Override
	String getRes(int id) {
		return getResString(this, id);
	}

	@Override
	protected void onDestroy() {
		reWeek = null;
		super.onDestroy();
	}

}
