/*
 * Shows the timers of one device group as a list, taken from the shared GlobalData group list.
 * onCreate sends the user to login when GlobalData.infos is null. It then resolves the group id
 * from the groupNum extra and closes the screen if that fails. initView reloads the group's timer
 * list and its paired form, which a new adapter then displays, and the server-reply callback
 * repeats that reload and rebuild for each timer command it handles. The chosen group is also
 * shared through the static TimerGroupListener.myGroupInfo, and static TimerListener fields are
 * cleared on destroy.
 */
package com.dorbevik.SmartSocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.norsavan.protocol.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.TimerInfo;
import com.dorbevik.SmartSocket.adapter.ListGroupTimerAdapter;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;
import com.dorbevik.SmartSocket.listener.TimerGroupListener;
import com.dorbevik.SmartSocket.listener.TimerListener;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerGroupActivity extends ParActivity {

	private TextView tv_reweek;
	private ImageButton btn_back;
	private ListView listView1;
	private ListGroupTimerAdapter adapterGroupTimerList;
	private List<TimerInfo> timerInfos;
	private int groupNum;
	private String groupId;
	private List<PairTimerInfo> pairTimerInfos;
	private List<PairTimerInfo> pairTimers;
	private LinearLayout ll_repeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the shared device data nothing can be loaded, so the login screen is opened and
		// this one finished.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			this.finish();
		} else {
			setContentView(R.layout.timer_layout);
			context = this;
			try {
				// A missing extra yields -1, so get(-1) throws. The exception is swallowed and
				// groupId stays null, which leads to the back navigation below.
				groupNum = getIntent().getIntExtra("groupNum", -1);
				Log.v("groupNum", groupNum+"");
				groupId = GlobalData.mygroupInfos1.get(groupNum).groupId;
			} catch (Exception e) {
			}
			if (groupId == null)
				this.onBackPressed();
			else {
				// Order matters: findView creates the views and pairTimerInfos, and initView fills
				// timerInfos and pairTimers, all before the adapter is built from them.
				findView();
				initViewListener();
				initView();
				Log.v("groupId", groupId+"");
				adapterGroupTimerList = new ListGroupTimerAdapter(context,
						pairTimerInfos, timerInfos, groupId);
				adapterGroupTimerList.setList(pairTimers);
				listView1.setAdapter(adapterGroupTimerList);
				
				// Every listed command reloads from GlobalData and builds a new adapter, so the list
				// picks up the timerInfos and pairTimers objects that initView just reassigned.
				this.setCallbackListerner(new OnHandlerCallbackListerner() {

					@Override
					public void viewOperator(Message msg) {
						switch (msg.arg1) {
						case CMD25_ServerQueryTimerResult.Command:
						case CMD21_ServerModifyTimerResult.Command:
						case CMD23_ServerDelTimerResult.Command:
						// These labels keep only the low eight bits of each constant, so msg.arg1
						// is matched on that byte alone.
						case CMD86_ServerAddGroupTimerSucc.Command & 0xFF:
						case CMD8A_ServerModifyGroupTImerSucc.Command & 0xFF:
						case CMD8C_ServerReturnGroupTimer.Command & 0xFF:
						case CMD19_ServerAddTimerResult.Command:
							initView();
							adapterGroupTimerList = new ListGroupTimerAdapter(
									context, pairTimerInfos, timerInfos, groupId);
							adapterGroupTimerList.setList(pairTimers);
							listView1.setAdapter(adapterGroupTimerList);
							adapterGroupTimerList.notifyDataSetChanged();
							break;
						case CMDFF_ServerException.Command & 0xFF:
							if (msg.obj != null) {
								if (msg.obj instanceof CMDFF_ServerException) {
									final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
									// runOnUiThread puts the toast on the UI thread whichever
									// thread delivered the message; code 4 gets the Notonline text
									// and any other code goes to showToast2.
									runOnUiThread(new Runnable() {
										public void run() {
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
	 * Scans under the list's own lock and takes the first group whose groupId matches, storing its
	 * timerList and publishing the group. If none matches, timerInfos keeps its earlier value,
	 * which is null on the first call, and that value still goes to getPairTimerInfoList.
	 */
	private void initData() {
		try {
			if (groupId != null) {
				synchronized (GlobalData.mygroupInfos1) {
					for (int i = 0; i < GlobalData.mygroupInfos1.size(); i++) {
						if (GlobalData.mygroupInfos1.get(i).groupId
								.equals(groupId)) {
							
							timerInfos = GlobalData.mygroupInfos1.get(i).timerList;
							TimerGroupListener.myGroupInfo=GlobalData.mygroupInfos1.get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, R.string.getdeviceinfoerror);
				return;
			}
		} catch (Exception e) {
			// Any failure skips the pairing step. With no GlobalData.ua the connection-failure
			// handler runs; otherwise the user is asked to log in again on a cleared login task.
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
		// Reached only after the lookup finished without an exception; the callback hands this new
		// list to a fresh adapter.
		pairTimers = TimerHelper.getPairTimerInfoList(timerInfos);
	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimerGroupActivity.this.onBackPressed();
			}
		});
	}

	private void findView() {
		tv_reweek = (TextView) this.findViewById(R.id.tv_reweek);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		listView1 = (ListView) this.findViewById(R.id.listView1);
		pairTimerInfos = new ArrayList<PairTimerInfo>();
		// This adapter is replaced in onCreate once data is loaded; only pairTimerInfos carries
		// over.
		adapterGroupTimerList = new ListGroupTimerAdapter(context,
				pairTimerInfos);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Always ends with finish, whatever the superclass does with the back press.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Resets the static TimerListener state before the superclass teardown.
		TimerListener.deviceStatus = null;
		TimerListener.setRepeatParameters(null);
		super.onDestroy();
	}
}
