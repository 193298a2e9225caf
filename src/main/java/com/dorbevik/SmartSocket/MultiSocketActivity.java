/*
 * Shows one multi-outlet device in an expandable list. The device is picked from the shared
 * GlobalData lists by index pos1, among devices whose power list has exactly four entries. A
 * handler callback set up in onCreate receives server results for status, device modify, timer
 * add/edit/delete, control and exceptions, and refreshes the adapter, sometimes with a toast.
 * receiveCMD05 rebuilds the four-outlet list and sends a timer query for the selected device, and
 * receiveCMD25 refreshes the list. initView indexes infos4 by pos1, so infos4 must already be
 * filled when the screen is created or resumed.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.adapter.MyExpandInfoAdapterMultiSocket;
import com.dorbevik.SmartSocket.custom.MyExpandableListView;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MultiSocketActivity extends ParActivity {

	private MyExpandableListView el_dev;
	private ImageButton btn_back;
	boolean isExit;
	private String name;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no device list loaded, the screen goes to login and finishes; no layout, views or
		// callback are set up in that case.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.multi_socket_layout);
			context = this;
			findView();
			setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					// arg1 carries the command code of the server message, and it chooses which
					// refresh or toast runs.
					switch (msg.arg1) {
					case CMD07_ServerRespondDeviceStatus.Command:
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					case CMD13_ServerModifyDeviceResult.Command:
						// Rebuilds infos4 from infos, keeping only devices with exactly four power
						// entries, so a device with two outlets is skipped. If infos is empty,
						// infos4 keeps its previous contents.
						if (GlobalData.infos.size() > 0) {
							if (GlobalData.infos4 != null) {
								GlobalData.infos4.clear();
							} else {
								GlobalData.infos4 = new ArrayList<>();
							}
							for (int x = 0; x < GlobalData.infos.size(); x++) {
								if (GlobalData.infos.get(x).deviceStatus.power.size() == 4) {
									GlobalData.infos4.add(GlobalData.infos.get(x));
								}
							}
						}
						// Re-selects the shown device from the rebuilt list, so the screen shows
						// the modified device's data.
						GlobalData.infos14 = GlobalData.infos4.get(GlobalData.pos1);
						Util.showToast1(context, getRes(R.string.Modifysuccessfully));
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					case CMD19_ServerAddTimerResult.Command:
						// 添加成功
						Util.showToast(context, R.string.addsuccess);
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					case CMD21_ServerModifyTimerResult.Command:
						// 编辑成功
						Util.showToast(context, R.string.editsuccess);
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					case CMD23_ServerDelTimerResult.Command:
						// 删除成功
						Util.showToast(context, R.string.deletesuccess);
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					// The label masks the command with 0xFF, so it matches an arg1 equal to the
					// low eight bits of the exception command code.
					case CMDFF_ServerException.Command & 0xFF:
						if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
							final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Util.showToast2(context, cmdff.code);
								}
							});

						}
						
						break;
					case CMD09_ServerControlResult.Command:
						// When the flag is set, the refresh waits 3000 ms so the switch state does
						// not jump back and forth. The flag is then cleared, so later control
						// results refresh at once.
						if (GlobalData.switchmanu){
							System.out.println("GlobalData.switchmanu: " + GlobalData.switchmanu);
							// 延迟刷新列表，防止开关状态闪跳
							Timer timer2 = new Timer();
							TimerTask task2 = new TimerTask() {
								@Override
								public void run() {
									// TimerTask runs on the Timer's own background thread, so the
									// adapter update is posted to the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
											// 处理内容包含UI操作需要线程同步
											((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
											System.out.println("防闪跳");
										}
									});
									// Cancelling the one-shot Timer after it runs ends its thread.
									timer2.cancel();
								}
							};
							timer2.schedule(task2, 3000);
							GlobalData.switchmanu = false;
						}else{
							((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						}
						
						break;
					}
				}
			});
			initView();
			initViewListener();
		}
	}

	/**
	 * Does the same four-outlet filtering as the modify result, then re-selects the device at
	 * pos1. It then sends a CMD24 timer query with that device's id, whose result is then expected
	 * through receiveCMD25.
	 */
	@Override
	void receiveCMD05(Message msg) {
		// 筛选出四孔插座设备
				if (GlobalData.infos.size() > 0) {
					if (GlobalData.infos4 != null) {
						GlobalData.infos4.clear();
					} else {
						GlobalData.infos4 = new ArrayList<>();
					}
					for (int x = 0; x < GlobalData.infos.size(); x++) {
						if (GlobalData.infos.get(x).deviceStatus.power.size() == 4) {
							GlobalData.infos4.add(GlobalData.infos.get(x));
						}
					}
				}
				GlobalData.infos14 = GlobalData.infos4.get(GlobalData.pos1);
				CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.infos14.deviceStatus.id);
				PublicCmdHelper.getInstance().sendCmd(cmd24);
	}

	/**
	 * Refreshes the list when timer data arrives, before the base class handling.
	 */
	@Override
	void receiveCMD25() {
		((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
		super.receiveCMD25();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Sizes the list height to fit its current children.
		Util.setListViewHeightBasedOnChildren(el_dev, el_dev.getExpandableListAdapter(), false, -1);
		if (GlobalData.infos14 == null) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the selected device, so changes made to infos4 or pos1 while the screen was
		// away show up in the title.
		initView();
		Util.setListViewHeightBasedOnChildren(el_dev, el_dev.getExpandableListAdapter(), false, -1);
		((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
	}
	@Override
	void initView() {
		// Holds the lock on the infos list while reading infos4 and infos14.
		synchronized (GlobalData.infos) {
			GlobalData.infos14 = GlobalData.infos4.get(GlobalData.pos1);
			// The title is the name up to its first comma, for example "A,B" gives "A".
			name = GlobalData.infos14.deviceStatus.name.split(",")[0];
			tv_title.setText(name);
		}

	}

	private void findView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_binding);
		el_dev = (MyExpandableListView) findViewById(R.id.el_dev);
		tv_title = (TextView) findViewById(R.id.textView1);
		MyExpandInfoAdapterMultiSocket adapter = new MyExpandInfoAdapterMultiSocket(context);
		el_dev.setAdapter(adapter);
		// 只保持一个分组展开
		el_dev.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group from index 0 up to the number of power entries of
				// the selected device, so only one group stays open. The height is then recomputed
				// for the new expanded content.
				for (int i = 0; i < GlobalData.infos14.deviceStatus.power.size(); i++) {
					if (groupPosition != i) {
						el_dev.collapseGroup(i);
					}
				}
				Util.setListViewHeightBasedOnChildren(el_dev, el_dev.getExpandableListAdapter(), false, -1);
				((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
			}
		});

	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Starts MultiSocketControlActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so
	 * back leads to that control screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, MultiSocketControlActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		
	}

	@Override
	protected void onDestroy() {
		System.out.println("MultiSocketActivity onDestroy!");
		super.onDestroy();
		
	}

	@Override
	String getRes(int id) {
		return getResString(this, id);
	}

	/**
	 * Static helper that looks up a string resource through the given context's Resources.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}
}
