/*
 * Shows the timers of the device held in GlobalData.infos44 as a list, after checking that the
 * user is logged in and that a macaddress extra is present. initView converts that device's timer
 * list with TimerHelper, publishes its status through the static TimerListener2.deviceStatus and
 * builds the paired list the adapter shows. Replies for adding, modifying and deleting timers
 * trigger a reload and a new adapter. A query reply reloads and only notifies the current adapter,
 * and server exceptions become toasts. onDestroy clears the static TimerListener2 fields.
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
import com.dorbevik.SmartSocket.adapter.ListMultiDeviceTimerAdapter;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerListener2;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerMulti extends ParActivity{
	private TextView tv_reweek;
	private ImageButton btn_back;
	private ListView listView1;
	private ListMultiDeviceTimerAdapter adapterTimerList;
	private List<TimerInfo> timerInfos;
	private String device_id;
	private List<PairTimerInfo> pairTimerInfos;
	private List<PairTimerInfo> pairTimers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			this.finish();
		} else {
			setContentView(R.layout.timer_activity);
			context = this;
			try {
				// getExtras returns null when no extras were sent; the resulting exception is
				// swallowed, device_id stays null and the screen closes.
				device_id = getIntent().getExtras().getString("macaddress");
			} catch (Exception e) {
			}
			if (device_id == null)
				this.onBackPressed();
			else {
				findView();
				initViewListener();
				initView();

				// Built only after initView, so timerInfos and pairTimers hold loaded data rather
				// than null.
				adapterTimerList = new ListMultiDeviceTimerAdapter(context,
						pairTimerInfos, timerInfos, device_id);
				adapterTimerList.setList(pairTimers);
				listView1.setAdapter(adapterTimerList);
				
				this.setCallbackListerner(new OnHandlerCallbackListerner() {

					@Override
					public void viewOperator(Message msg) {
						switch (msg.arg1) {
						case CMD19_ServerAddTimerResult.Command:
							
							// initView reassigns timerInfos and pairTimers to new objects, so the
							// adapter is rebuilt and set again to show them.
							initView();
							
							adapterTimerList = new ListMultiDeviceTimerAdapter(context,
									pairTimerInfos, timerInfos, device_id);
							adapterTimerList.setList(pairTimers);
							listView1.setAdapter(adapterTimerList);
							
							adapterTimerList.notifyDataSetChanged();
							break;
						case CMD21_ServerModifyTimerResult.Command:
							
							initView();
							
							
							Log.v("cmd21", "cmd21");
							
							adapterTimerList = new ListMultiDeviceTimerAdapter(context,
									pairTimerInfos, timerInfos, device_id);
							adapterTimerList.setList(pairTimers);
							listView1.setAdapter(adapterTimerList);
							
							adapterTimerList.notifyDataSetChanged();
							break;
						case CMD23_ServerDelTimerResult.Command:
							
							initView();
							Log.v("cmd23", "cmd23");
							
							adapterTimerList = new ListMultiDeviceTimerAdapter(context,
									pairTimerInfos, timerInfos, device_id);
							adapterTimerList.setList(pairTimers);
							listView1.setAdapter(adapterTimerList);
							
							adapterTimerList.notifyDataSetChanged();
							break;
							
						case CMD25_ServerQueryTimerResult.Command:
							
							initView();
							Log.v("cmd25", "cmd25");
							// Unlike the cases above, the adapter is not rebuilt; it is only
							// notified and keeps the lists it was last given.
							adapterTimerList.notifyDataSetChanged();
							break;
						case CMDFF_ServerException.Command & 0xFF:
							if (msg.obj != null) {
								if (msg.obj instanceof CMDFF_ServerException) {
									final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
									runOnUiThread(new Runnable() {
										public void run() {
											// Code 4 gets the Notonline text; any other code is
											// passed to showToast2, all posted to the UI thread.
											if (cmdff.code == 4) {
												Util.showToast(
														context,
														R.string.Notonline);
											} else {
												Util.showToast2(context,
														cmdff.code);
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

	}

	@Override
	void initView() {
		initData();
	}

	/**
	 * A null infos44 shows an error and returns early, leaving the previous timerInfos and
	 * pairTimers in place. An exception while reading it also skips pairing: it runs the
	 * connection-failure handler when GlobalData.ua is null, or otherwise sends the user to a
	 * cleared login task.
	 */
	private void initData() {
		try {
			if (GlobalData.infos44 == null) {
				Util.showToast(context, R.string.getdeviceinfoerror);
				return;
			} else {
				timerInfos = TimerHelper
						.getTimerListByWay4(GlobalData.infos44.timerInfos);
				TimerListener2.deviceStatus = GlobalData.infos44.deviceStatus;
			}
		} catch (Exception e) {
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
		// Runs only after timerInfos was set from infos44 without an exception.
		pairTimers = TimerHelper.getPairTimerInfoList(timerInfos);
	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimerMulti.this.onBackPressed();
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
		// Resets the static TimerListener2 state that initData filled.
		TimerListener2.deviceStatus = null;
		TimerListener2.setRepeatParameters(null);
		super.onDestroy();
	}

	@Override
	void receiveCMD25() {
		adapterTimerList.notifyDataSetChanged();
	}
}
