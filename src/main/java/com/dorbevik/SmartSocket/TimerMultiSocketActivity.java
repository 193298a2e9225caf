/*
 * Shows the timers for one position of a multi-socket device as a list. onCreate reads the
 * required pos extra and stores it in GlobalData.pos. It then loads the device at GlobalData.pos1
 * from GlobalData.infos4 into GlobalData.infos14 and keeps the timers TimerHelper selects for pos.
 * The paired timer list feeds the adapter. Replies for adding, modifying and deleting timers
 * reload the data and rebuild the adapter, while a query reply reloads and only notifies it. The
 * device status is shared through the static TimerListener.deviceStatus, which onDestroy clears.
 */
package com.dorbevik.SmartSocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.TimerInfo;
import com.dorbevik.SmartSocket.adapter.ListDeviceTimerMultiAdapter;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerListener;
import com.dorbevik.SmartSocket.other.AppInfo;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerMultiSocketActivity extends ParActivity {

	private TextView tv_reweek;
	private ImageButton btn_back;
	private ListView listView1;
	private ListDeviceTimerMultiAdapter adapterTimerList;
	private List<TimerInfo> timerInfos;
	private AppInfo info;
	private String device_id;
	private List<PairTimerInfo> pairTimerInfos;
	private List<PairTimerInfo> pairTimers;
	/**
	 * Socket position from the intent; it stays 0 until onCreate parses the extra.
	 */
	public int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			this.finish();
		} else {
			setContentView(R.layout.timer_activity);
			context = this;
			Intent intent = getIntent();
			// The pos extra must be present, and its string form must parse as a decimal int: an
			// Integer 2 or the String "2" both give 2. Nothing here catches a missing or malformed
			// value.
			pos = Integer.parseInt(intent.getExtras().get("pos").toString());
			GlobalData.pos = pos;
			findView();
			initViewListener();
			// Runs before the adapter is built, so the adapter receives the loaded timerInfos and
			// pairTimers.
			initView();

			adapterTimerList = new ListDeviceTimerMultiAdapter(context,
					pairTimerInfos, timerInfos, device_id);
			adapterTimerList.setList(pairTimers);
			listView1.setAdapter(adapterTimerList);
			
			this.setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					switch (msg.arg1) {
					case CMD19_ServerAddTimerResult.Command:
						
						initView();
						
						// initView replaces timerInfos and pairTimers, so a new adapter is needed
						// to show them.
						adapterTimerList = new ListDeviceTimerMultiAdapter(context,
								pairTimerInfos, timerInfos, device_id);
						adapterTimerList.setList(pairTimers);
						listView1.setAdapter(adapterTimerList);
						
						adapterTimerList.notifyDataSetChanged();
						break;
					case CMD21_ServerModifyTimerResult.Command:
						
						initView();
						
						
						Log.v("cmd21", "cmd21");
						
						adapterTimerList = new ListDeviceTimerMultiAdapter(context,
								pairTimerInfos, timerInfos, device_id);
						adapterTimerList.setList(pairTimers);
						listView1.setAdapter(adapterTimerList);
						
						adapterTimerList.notifyDataSetChanged();
						break;
					case CMD23_ServerDelTimerResult.Command:
						
						initView();
						Log.v("cmd23", "cmd23");
						
						adapterTimerList = new ListDeviceTimerMultiAdapter(context,
								pairTimerInfos, timerInfos, device_id);
						adapterTimerList.setList(pairTimers);
						listView1.setAdapter(adapterTimerList);
						
						adapterTimerList.notifyDataSetChanged();
						break;
						
					case CMD25_ServerQueryTimerResult.Command:
						
						initView();
						Log.v("cmd25", "cmd25");
						// The query reply only notifies the current adapter, which keeps the lists
						// it was given.
						adapterTimerList.notifyDataSetChanged();
						break;
					case CMDFF_ServerException.Command & 0xFF:
						if (msg.obj != null) {
							if (msg.obj instanceof CMDFF_ServerException) {
								final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
								runOnUiThread(new Runnable() {
									public void run() {
										// Code 4 gets the Notonline text; any other code goes to
										// showToast2, posted to the UI thread.
										if (cmdff.code == 4) {
											Util.showToast(context,
													R.string.Notonline);
										} else {
											Util.showToast2(context, cmdff.code);
										}
									}
								});

							}
						}
						break;

					}
				}

			});
		}
	}

	@Override
	void initView() {
		initData();
	}

	private void initData() {
		// Locks GlobalData.infos, which onCreate has checked is non-null, so the lookup and
		// pairing run as one step against other holders of that lock.
		synchronized (GlobalData.infos) {
			try {
				// The device comes from GlobalData.pos1, while pos decides which of its timers are
				// kept.
				GlobalData.infos14 = GlobalData.infos4.get(GlobalData.pos1);
				System.out.print(GlobalData.infos14.deviceStatus.name + "aaa");
				timerInfos = TimerHelper.getTimerListByWay(pos,
						GlobalData.infos14.timerInfos);
				System.out.print(timerInfos);
				TimerListener.deviceStatus = GlobalData.infos14.deviceStatus;
			} catch (Exception e) {
				// Any exception in the lookup skips pairing: with no GlobalData.ua the
				// connection-failure handler runs, otherwise the user is sent to a cleared login
				// task.
				e.printStackTrace();
				if (GlobalData.ua == null) {
					receiveE1_connectFail();
					return;
				} else {
					Util.showToast(context, R.string.unknowerrorpleaserelogin);
					startActivity(new Intent(context, LoginActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					this.finish();
					return;
				}
			}
			// Reached only when the lookup succeeded; the returns above leave pairTimers
			// unchanged.
			pairTimers = TimerHelper.getPairTimerInfoList(timerInfos);
		}
	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimerMultiSocketActivity.this.onBackPressed();
			}
		});
	}

	private void findView() {
		tv_reweek = (TextView) this.findViewById(R.id.tv_reweek);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		listView1 = (ListView) this.findViewById(R.id.listView1);
		pairTimerInfos = new ArrayList<PairTimerInfo>();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Always ends with finish, whatever the superclass does with the back press.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the static TimerListener state that initData set.
		TimerListener.deviceStatus = null;
		TimerListener.setRepeatParameters(null);
		super.onDestroy();
	}

	@Override
	void receiveCMD25() {
		// Overrides the ParActivity hook to notify the current adapter without reloading data.
		adapterTimerList.notifyDataSetChanged();
	}
}
