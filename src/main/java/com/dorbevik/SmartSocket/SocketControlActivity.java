/*
 * Main screen that lists single-outlet sockets and the groups built from them, and keeps both
 * lists in step with server replies. onCreate sends a user-info query and binds two expandable
 * lists to their adapters. It then registers a handler callback that switches on msg.arg1 to
 * redraw or resize the lists, builds the filtered lists and wires the navigation buttons. The
 * filtered lists are shared static state: GlobalData.infos1 holds devices whose power list has one
 * entry, and GlobalData.mygroupInfos1 holds groups whose name starts with "1". Both are rebuilt in
 * initView, and separately in receiveCMD05 and the CMD7C case. When infos1 is empty after a device
 * deletion or in onStart, a CMD77_DelGroup is sent for every group in mygroupInfos1 and that list
 * is cleared.
 */
package com.dorbevik.SmartSocket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norsavan.protocol.cmd.client.CMD16_QueryUserInfo;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD77_DelGroup;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD78_ServerDelGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.adapter.MyExpandInfoAdapter;
import com.dorbevik.SmartSocket.adapter.MyExpandInfoAdapter2;
import com.dorbevik.SmartSocket.custom.MyExpandableListView;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.TimerTask;

public class SocketControlActivity extends ParActivity {
	private MyExpandableListView el_dev;
	private MyExpandableListView el_group;
	private ImageButton btn_add;
	private ImageButton btn_adddevice;
	private LinearLayout menu_multisocket;
	private LinearLayout menu_setting;
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no device list loaded, the screen hands over to LoginActivity and closes without
		// inflating its layout, so every view field stays null.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.socketcontrol_layout);
			context = this;
			// 发送查询用户详细信息
			CMD16_QueryUserInfo cmd16 = new CMD16_QueryUserInfo();
			// The reply comes back through the handler as the CMD17 case carrying a
			// CMD17_ServerQueryUserResult, which fills Oldname and Email.
			PublicCmdHelper.getInstance().sendCmd(cmd16);
			// findView has to run before the callback and initView, because the handler cases and
			// onStart dereference el_dev and el_group.
			findView();
			setCallbackListerner(new OnHandlerCallbackListerner() {
				@Override
				public void viewOperator(Message msg) {
					// msg.arg1 carries the command code of the server reply. Most cases only call
					// notifyDataSetChanged so the list redraws its rows from the current data.
					switch (msg.arg1) {
					case CMD07_ServerRespondDeviceStatus.Command:
						((BaseAdapter) el_dev.getAdapter()).notifyDataSetChanged();
						break;
					case CMD09_ServerControlResult.Command:
						// When switchmanu is set, the redraw is postponed 3000 ms through a
						// one-shot java.util.Timer. Its task runs on the timer's own thread, so
						// the adapter call is posted to the UI thread, and the timer cancels
						// itself afterwards. The flag is reset at once, so only the first CMD09
						// after it was set is delayed; later ones redraw immediately.
						if (GlobalData.switchmanu == true) {
							System.out.println("GlobalData.switchmanu: " + GlobalData.switchmanu);
							java.util.Timer timer = new java.util.Timer();
							TimerTask task = new TimerTask() {
								public void run() {
									runOnUiThread(new Runnable() { // 要执行的操作
												@Override
												public void run() {
													BaseAdapter adapter = (BaseAdapter) el_dev.getAdapter();
													adapter.notifyDataSetChanged();
													System.out.println("防闪跳");
												}
											});
									timer.cancel();
								}
							};
							timer.schedule(task, 3000);
							GlobalData.switchmanu = false;
						} else {
							BaseAdapter adapter = (BaseAdapter) el_dev.getAdapter();
							adapter.notifyDataSetChanged();
						}
						break;
					case CMD11_ServerDelDeviceResult.Command:
						Util.showToast1(context, getRes(R.string.Deletedevicesuccessfully));
						// Once the last listed device is gone, each group left in mygroupInfos1
						// gets a CMD77_DelGroup and the local list is cleared without waiting for
						// the CMD78 replies.
						if (GlobalData.infos1.size() == 0) { // 设备为0时删除所有组
							if(GlobalData.mygroupInfos1!=null){
								for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos1) {
									PublicCmdHelper.getInstance().sendCmd(new CMD77_DelGroup(mygroupInfo.groupId));
								}
								GlobalData.mygroupInfos1.clear();
								((BaseAdapter) el_group.getAdapter()).notifyDataSetChanged();
							}
						}
						// Both lists are resized because removing a device can also empty the
						// group list.
						Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
						Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
						BaseAdapter adapter = (BaseAdapter) el_dev.getAdapter();
						adapter.notifyDataSetChanged();
						break;
					case CMD13_ServerModifyDeviceResult.Command:
						Util.showToast1(context, getRes(R.string.Modifysuccessfully));
						BaseAdapter adapter2 = (BaseAdapter) el_dev.getAdapter();
						adapter2.notifyDataSetChanged();
						break;
					case CMD17_ServerQueryUserResult.Command:
						if (msg.obj != null) {
							if (msg.obj instanceof CMD17_ServerQueryUserResult) {
								CMD17_ServerQueryUserResult cmd17 = (CMD17_ServerQueryUserResult) msg.obj;
								GlobalData.Oldname = cmd17.userInfo.name;
								GlobalData.Email = cmd17.userInfo.email;
							}
						}
						break;
					case CMD19_ServerAddTimerResult.Command:
						Util.showToast(context, R.string.addsuccess);
						BaseAdapter adapter3 = (BaseAdapter) el_dev.getAdapter();
						adapter3.notifyDataSetChanged();
						break;
					case CMD21_ServerModifyTimerResult.Command:
						Util.showToast(context, R.string.editsuccess);
						BaseAdapter adapter4 = (BaseAdapter) el_dev.getAdapter();
						adapter4.notifyDataSetChanged();
						break;
					case CMD23_ServerDelTimerResult.Command:
						Util.showToast(context, R.string.deletesuccess);
						BaseAdapter adapter5 = (BaseAdapter) el_dev.getAdapter();
						adapter5.notifyDataSetChanged();
						break;
					case CMD78_ServerDelGroupSucc.Command:
						Util.showToast1(context, getRes(R.string.Deletegroupsuccessfully));
						// A group deletion resizes and redraws both lists, since the device list
						// height is recomputed alongside the group list.
						Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
						BaseAdapter adapter7 = (BaseAdapter) el_dev.getAdapter();
						adapter7.notifyDataSetChanged();
						Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
						BaseAdapter adapter6 = (BaseAdapter) el_group.getAdapter();
						adapter6.notifyDataSetChanged();
						break;						
					case CMD7A_ServerModifyGroupSucc.Command:
						Util.showToast1(context, getRes(R.string.Changenamesuccessfully));
						BaseAdapter adapter2_1 = (BaseAdapter) el_group.getAdapter();
						adapter2_1.notifyDataSetChanged();
						break;
					case CMD7C_ServerReturnAllGroupInfo.Command:
						// Same filter as initView: only groups whose name begins with the
						// character "1" are kept, so "1Hall" stays and "2Hall" is dropped. Each
						// name must be non-empty, because substring(0, 1) throws on an empty
						// string. When mygroupInfos is null, mygroupInfos1 keeps its previous
						// contents.
						if (GlobalData.mygroupInfos != null) {
							if (GlobalData.mygroupInfos1 != null) {
								GlobalData.mygroupInfos1.clear();
							} else {
								GlobalData.mygroupInfos1 = new ArrayList<MyGroupInfo>();
							}
							for (int x = 0; x < GlobalData.mygroupInfos.size(); x++) {
								if (GlobalData.mygroupInfos.get(x).groupName.toString().substring(0, 1).equals("1")) {
									GlobalData.mygroupInfos1.add(GlobalData.mygroupInfos.get(x));
								}
							}
						}
						Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
						BaseAdapter adapter2_2 = (BaseAdapter) el_group.getAdapter();
						adapter2_2.notifyDataSetChanged();
						break;
					// The constant is masked to its low 8 bits, so this case matches an arg1 of 0
					// to 255. The CMDFF case below uses the same masking.
					case CMD8E_ServerControlGroupDeviceSucc.Command & 0xFF:
						BaseAdapter adapter8 = (BaseAdapter) el_group.getAdapter();
						adapter8.notifyDataSetChanged();
						break;
					case CMDFF_ServerException.Command & 0xFF:
						// The server's error code is passed to Util.showToast2 on the UI thread.
						// Control then falls into default, which only breaks.
						if (msg.obj != null) {
							if (msg.obj instanceof CMDFF_ServerException) {
								final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										{
											Util.showToast2(context, cmdff.code);
										}
									}
								});

							}
						}
					default:
						break;
					}
				}
			});
			initView();
			initViewListener();
		}

	}

	/**
	 * Rebuilds infos1 from the devices whose power list has exactly one entry; a device with two
	 * entries is left out. It then asks for the first such device's timers with CMD24. With no
	 * such device there is nothing to query, so the pending timer task and wait dialog are ended
	 * here and initView runs, which shows the add-device prompt. When infos is empty, infos1 is
	 * not rebuilt and keeps its earlier contents.
	 */
	@Override
	void receiveCMD05(Message msg) {
		if (GlobalData.infos.size() > 0) {
			if (GlobalData.infos1 != null) {
				GlobalData.infos1.clear();
			} else {
				GlobalData.infos1 = new ArrayList<>();
			}
			for (int x = 0; x < GlobalData.infos.size(); x++) {
				if (GlobalData.infos.get(x).deviceStatus.power.size() == 1) {
					GlobalData.infos1.add(GlobalData.infos.get(x));
				}
			}
		}
		if (GlobalData.infos1.size() > 0) {
			CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.infos1.get(0).deviceStatus.id);
			PublicCmdHelper.getInstance().sendCmd(cmd24);
		} else {
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelWaitDialog();
			initView();
		}
	}

	/**
	 * Redraws the device list before handing the reply to the parent handler.
	 */
	@Override
	void receiveCMD25() {
		BaseAdapter adapter = (BaseAdapter) el_dev.getAdapter();
		adapter.notifyDataSetChanged();
		super.receiveCMD25();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so both heights are recomputed and the
		// group list is redrawn to reflect changes made on other screens.
		Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
		Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
		BaseAdapter adapter2 = (BaseAdapter) el_group.getAdapter();
		adapter2.notifyDataSetChanged();
		// infos1 may still be null here, so it is checked before size(). The same group cleanup as
		// the CMD11 case follows.
		if (GlobalData.infos1!=null&&GlobalData.infos1.size() == 0) {// 设备为0时删除所有组
			if(GlobalData.mygroupInfos1!=null){
				for (MyGroupInfo mygroupInfo : GlobalData.mygroupInfos1) {
					PublicCmdHelper.getInstance().sendCmd(new CMD77_DelGroup(mygroupInfo.groupId));
				}
				GlobalData.mygroupInfos1.clear();
				Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
				BaseAdapter adapter22 = (BaseAdapter) el_group.getAdapter();
				adapter22.notifyDataSetChanged();
			}
		}
	}

	@Override
	void initView() {
		// Same single-entry power filter as receiveCMD05. If infos is empty the filter is skipped,
		// so infos1 must already exist for the size check below.
		if (GlobalData.infos.size() > 0) {
			if (GlobalData.infos1 != null) {
				GlobalData.infos1.clear();
			} else {
				GlobalData.infos1 = new ArrayList<>();
			}
			for (int x = 0; x < GlobalData.infos.size(); x++) {
				if (GlobalData.infos.get(x).deviceStatus.power.size() == 1) {
					GlobalData.infos1.add(GlobalData.infos.get(x));
				}
			}
		}
		// Prompt shown whenever no single-outlet device is listed. OK opens Config without
		// touching jumptoconfig, unlike the add-device button; Cancel only dismisses.
		if (GlobalData.infos1.size() == 0) {
			new AlertDialog.Builder(this).setTitle(getRes(R.string.NoSmartSocketfound))
					.setMessage(getRes(R.string.Doyouwanttoaddonenow))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(SocketControlActivity.this, Config.class);
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
		// Rebuilds mygroupInfos1 with the name filter also used by the CMD7C case.
		if (GlobalData.mygroupInfos != null) {
			if (GlobalData.mygroupInfos1 != null) {
				GlobalData.mygroupInfos1.clear();
			} else {
				GlobalData.mygroupInfos1 = new ArrayList<MyGroupInfo>();
			}
			for (int x = 0; x < GlobalData.mygroupInfos.size(); x++) {
				if (GlobalData.mygroupInfos.get(x).groupName.toString().substring(0, 1).equals("1")) {
					GlobalData.mygroupInfos1.add(GlobalData.mygroupInfos.get(x));
				}
			}
		}
	}

	private void findView() {
		menu_multisocket = (LinearLayout) findViewById(R.id.ly_multisocket);
		menu_setting = (LinearLayout) findViewById(R.id.ly_setting);
		btn_add = (ImageButton) findViewById(R.id.btn_add);
		el_dev = (MyExpandableListView) findViewById(R.id.el_dev);
		MyExpandInfoAdapter adapter = new MyExpandInfoAdapter(context);
		el_dev.setAdapter(adapter);
		// Accordion behaviour: opening one device row collapses every other index below
		// infos1.size(). The height is then recomputed, because expanded child rows change the
		// list's total height.
		el_dev.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {// 手风琴展开方式实现
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < GlobalData.infos1.size(); i++) {
					if (groupPosition != i) {// 关闭其他分组
						el_dev.collapseGroup(i);
					}
				}
				Util.setListViewHeightBasedOnChildren(el_dev,el_dev.getExpandableListAdapter(),false,-1);
				BaseAdapter adapter = (BaseAdapter) el_dev.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});
		
		el_group = (MyExpandableListView) findViewById(R.id.el_group);
		MyExpandInfoAdapter2 adapter2 = new MyExpandInfoAdapter2(context);
		el_group.setAdapter(adapter2);
		// Same accordion rule for the group list, bounded by mygroupInfos1.size().
		el_group.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {// 手风琴展开方式实现
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < GlobalData.mygroupInfos1.size(); i++) {
					if (groupPosition != i) {// 关闭其他分组
						el_group.collapseGroup(i);
					}
				}
				Util.setListViewHeightBasedOnChildren(el_group,el_group.getExpandableListAdapter(),false,-1);
				BaseAdapter adapter = (BaseAdapter) el_group.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});

		btn_adddevice = (ImageButton) findViewById(R.id.btn_add_device);
	}

	private void initViewListener() {
		menu_multisocket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SocketControlActivity.this, MultiSocketControlActivity.class);
				startActivity(intent);
			}
		});
		menu_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SocketControlActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("addgroup", "addgroup");
				Intent intent = new Intent(SocketControlActivity.this, AddgroupActivity.class);
				startActivity(intent);
			}
		});
		btn_adddevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// jumptoconfig is reset to 0 before Config opens; the prompt in initView opens
				// Config without this.
				GlobalData.jumptoconfig = 0;
				Intent intent = new Intent(SocketControlActivity.this, Config.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the screen directly: it asks for confirmation, and only OK calls
		// logout().
		new AlertDialog.Builder(this).setTitle(getRes(R.string.warning)).setMessage(getRes(R.string.suretologout))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	protected void onDestroy() {
		System.out.println("SocketControlActivity onDestroy!");
		super.onDestroy();
	}

}
