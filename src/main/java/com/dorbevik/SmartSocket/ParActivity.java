/*
 * Base activity for the app's screens: it turns server commands into login, device-list and
 * timer-query replies, and runs the connection retry and failure dialogs. Replies arrive on a
 * main-looper Handler that the screen puts into Notification.callbackHandlers in onCreate and
 * onStart and takes out in onStop. The login chain runs 01 → send 73, 74 → send login 02, 03 →
 * send 04 and 7B, then 05 → send 24 for the first device or finish loading, and 25 → finish
 * loading. Finishing loading cancels the timeout timer and wait dialog and calls initView. The
 * static handlerFlag is shared by every screen; when false, each message goes to the subclass
 * listener instead.
 */
package com.dorbevik.SmartSocket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD73_SetParameter;
import com.norsavan.protocol.cmd.client.CMD7B_GetAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD52_ServerJump;
import com.norsavan.protocol.cmd.server.CMD74_ServerSetParameterSucc;
import com.dorbevik.SmartSocket.network.Notification;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

/****
 * 用于所有子类的父类Activity
 ****/
public abstract class ParActivity extends Activity {
	/**
	 * Set to this in onCreate; DbHelper and every dialog below use it, so it is null before
	 * onCreate.
	 */
	Context context;
	/**
	 * handler handle
	 */
	private Handler handler;
	/**
	 * callback interface to subclass implements
	 */
	private OnHandlerCallbackListerner callbackListerner;

	/**
	 * 是否用本类处理消息
	 */
	public static boolean handlerFlag = true;
	/**
	 * 连接服务器线程
	 */
	private Connect2ServerThread connect2ServerThread;

	/**
	 * 子类可重写此方法以初始化界面
	 */
	void initView() {

	}

	/**
	 * 收到01后发送CMD73
	 * 
	 */
	void receive01_SendCmd73() {
		// Sent in reply to CMD01 with the default locale's language code, for example "en"; the
		// server's CMD74 reply then leads to the login in receiveCmd74.
		CMD73_SetParameter cmd73 = new CMD73_SetParameter(
				0, Locale.getDefault().getLanguage(),
				"a", "234213124", false);
		PublicCmdHelper.getInstance().sendCmd(cmd73);
	}
/**
 * 过时的方法，不推荐
 */
	@Deprecated
	void receive01_doLogin() {
		DbHelper dbHelper = new DbHelper(context);
		// Takes the first stored account as the current user; get(0) throws if the table is empty.
		UserAccount ua = dbHelper.getUserAccountRecords().get(0);
		// Raw offset goes from milliseconds to whole hours with truncating integer division and no
		// daylight saving, e.g. UTC+5:30 gives 19800000 / 1000 / 3600 = 5, and -3:30 gives -3.
		int offset = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
		System.out.println("时区为：" + offset);
		CMD02_Login cmd02_Login = new CMD02_Login(ua.getUserAccount(),
				ua.getUserPassword(), offset, 0);
		PublicCmdHelper.getInstance().sendCmd(cmd02_Login);
	}

	/**
	 * Same login as the deprecated method, sent once CMD74 confirms the parameters from
	 * receive01_SendCmd73.
	 */
	void receiveCmd74() {
		DbHelper dbHelper = new DbHelper(context);
		UserAccount ua = dbHelper.getUserAccountRecords().get(0);
		int offset = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
		System.out.println("时区为：" + offset);
		CMD02_Login cmd02_Login = new CMD02_Login(ua.getUserAccount(),
				ua.getUserPassword(), offset, 0);
		PublicCmdHelper.getInstance().sendCmd(cmd02_Login);
	}

	/****
	 * 设置回调接口
	 */
	public void setCallbackListerner(
			final OnHandlerCallbackListerner callbackListerner) {
		// The listener gets messages the switch does not handle, or every message while
		// handlerFlag is false.
		this.callbackListerner = callbackListerner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initHandler();
		// Replies to commands that a screen sends from onCreate can arrive before its onStart.
		Notification.callbackHandlers.clear();
		Notification.callbackHandlers.add(handler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(" par--onRestart", "onrestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("ParActivity::Add handler");
		// Clearing leaves only this screen's handler, so whichever activity started last receives
		// all notifications.
		if (Notification.callbackHandlers.size() != 0) {
			Notification.callbackHandlers.clear();
		}
		Notification.callbackHandlers.add(handler);

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("ParActivity::Add remove handler");
		// Removes only this screen's handler; if a newer screen already cleared the list in its
		// onStart, this changes nothing.
		Notification.callbackHandlers.remove(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.dismissDialog();
	}

	/**
	 * the Interface of Operator handler
	 * 
	 */
	interface OnHandlerCallbackListerner {
		/**
		 * Called on the main thread, since the handler is bound to the main looper.
		 */
		public void viewOperator(Message msg);
	}

	/**
	 * Intent extra keys and values shared by the subclasses.
	 */
	public final String EXTRA_KEY_PAR = "parent";
	public final String PAR_SOCKET = "socket";
	public final String PAR_SWTICH = "switch";
	public final String EXTRA_KEY_DEVICE_ID = "device_id";
	public final String EXTRA_KEY_TIMER_INFO_ON = "timerInfo_on";
	public final String EXTRA_KEY_TIMER_INFO_OFF = "timerInfo_off";
	public final String KEY_CURRENCY_POSITION = "currency_position";

	String et2String(EditText et) {
		return et.getText().toString();
	}

	/**
	 * 初始化handler;
	 */
	private void initHandler() {
		// Bound to the main looper so the receive methods and viewOperator run on the UI thread,
		// whatever thread posts the message.
		handler = new Handler(getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (!handlerFlag) {// 不使用本类handler
					if (callbackListerner != null) {
						callbackListerner.viewOperator(msg);
					}
				} else {// 使用本类handler
					// arg1 holds the command byte, read unsigned; -1 marks a connection failure.
					switch (msg.arg1) {
					case CMD01_ServerLoginPermit.Command:
						System.out.println("ParActivity::ARG1_1");
						receive01_SendCmd73();
						break;
					case CMD03_ServerLoginRespond.Command:// 收到03 将执行 04 以及 7B
						receive03_userLoginSuccessSend04();
						break;

					case CMD0D_ServerAddMasterDeviceResult.Command: // 收到0D后发送04查询所有设备
						receive0D_Send04_GetAllDevice();
						break;
					case CMD05_ServerRespondAllDeviceList.Command:// 获取设备列表
						receiveCMD05(msg);
						break;
					case CMD25_ServerQueryTimerResult.Command:// 查询时间命令
						receiveCMD25();
						break;
					case CMD52_ServerJump.Command:// CMD52作用，改变连接的IP和Port
						receiveCMD52();
						break;
					case -1:// 连接失败的情况
						receiveE1_connectFail();
						break;
					case CMD74_ServerSetParameterSucc.Command:// 收到74命令后登录
						System.out.println("ParActivity::ARG1_74");
						receiveCmd74();
						break;
					default:// 交给子类处理
						if (callbackListerner != null) {
							callbackListerner.viewOperator(msg);
						}
						break;
					}
				}
				// Returning false lets Handler.handleMessage run too; for this plain Handler that
				// does nothing.
				return false;
			}
		});
	}

	/**
	 * 第一个开始是星期天数组交换为第一个是星期一
	 * 
	 * @param week
	 * @return
	 */
	String[] reverMondayAndSunday(String[] week) {
		// Rotates left by one in place and returns the same array, e.g. [Sun, Mon, …, Sat] becomes
		// [Mon, …, Sat, Sun]; an empty array throws on week[0].
		String sun = week[0];
		for (int i = 0; i < week.length; i++) {
			if (i != (week.length - 1))
				week[i] = week[i + 1];
			else
				week[i] = sun;
		}
		return week;
	}

	/**
	 * 布尔数组转换为int数组，true为1
	 * 
	 * @param reWeek
	 * @return
	 */
	int[] arrayReverBoolean2Int(List<Boolean> reWeek) {
		// New ints start at 0, so only true entries are written, e.g. [true, false, true] gives
		// [1, 0, 1]; a null entry throws when unboxed.
		int[] temp = new int[reWeek.size()];
		for (int i = 0; i < reWeek.size(); i++) {
			if (reWeek.get(i))
				temp[i] = 1;
		}
		return temp;
	}

	/**
	 * int数组转换为布尔数组，1为true
	 * 
	 * @param reWeek
	 * @return
	 */
	List<Boolean> arrayReverInt2Boolean(int[] reWeek) {
		List<Boolean> temp = new ArrayList<Boolean>();
		for (int i = 0; i < reWeek.length; i++) {
			// Only exactly 1 maps to true, e.g. [1, 2, 0] gives [true, false, false].
			temp.add((reWeek[i]) == 1);
		}
		return temp;
	}

	/**
	 * Logs out, from the socket screen's Back or from Settings, and returns to LoginActivity.
	 */
	void logout() {
		// The network thread and socket are shut first, then the cached device and group lists and
		// the global account are cleared.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		GlobalData.infos.clear();
		GlobalData.infos1.clear();
		GlobalData.infos4.clear();
		GlobalData.mygroupInfos.clear();
		GlobalData.mygroupInfos1.clear();
		GlobalData.mygroupInfos4.clear();

		GlobalData.ua = null;
		GlobalData.Oldname = null;
		// GlobalData.ua was just nulled, but remember sets it again to the re-saved account with
		// auto-login off.
		remember();
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP finishes any activities above an existing LoginActivity in the task before it
		// comes to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Copies the first stored account's name, password and remember flag into a new record with
	 * isAutoLogin 0 and saves it; get(0) throws if no record exists.
	 */
	synchronized void remember() {
		// 保存用户
		DbHelper dbHelper = new DbHelper(context);
		UserAccount ua = dbHelper.getUserAccountRecords().get(0);
		String useraccount = ua.getUserAccount().toString();
		String pass = ua.getUserPassword().toString();
		int remember = ua.remenber;
		UserAccount temp = new UserAccount();
		temp.setUserName(useraccount);
		temp.setUserPassword(pass);
		temp.remenber = remember;
		temp.isAutoLogin = 0;
		dbHelper.saveUserAccountRecord(temp);
		GlobalData.ua = temp;
	}

	/**
	 * A CMD0D reply re-requests the full device list, which goes on through receiveCMD05.
	 */
	void receive0D_Send04_GetAllDevice() {
		PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
	}

	/***************************************************************************************
	 * 服务器连接业务区start
	 ***************************************************************************************/
	/**
	 * 启动连接超时任务并重新开启连接线程
	 */
	void initServerConnect() {
		/**
		 * 连接超时处理方法
		 */
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Util.cancelWaitDialog();
				receiveE1_connectFail();
				return;
			}
		};
		// 50000 ms timeout; the task runs on the timer's thread, and receiveE1_connectFail posts
		// its dialog through runOnUiThread.
		TimerTaskHelper.getInstance().startTimer(task, 50000, -1);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.showWaitDialog(context, null, getRes(R.string.Connecting));
			}
		});
		/*------------连接线程-------------*/
		if (connect2ServerThread != null) {
			// The flag stops the old loop; the interrupt wakes it from its 2-second sleep, and
			// since that interrupt does not count as an attempt, the loop next sees isStop and
			// breaks.
			connect2ServerThread.isStop = true;
			try {
				connect2ServerThread.interrupt();
			} catch (Exception e) {
			}

			connect2ServerThread = null;
		}
		connect2ServerThread = new Connect2ServerThread();
		connect2ServerThread.start();
	}

	/**
	 * socket连接线程，最多重试5次
	 * 
	 */
	class Connect2ServerThread extends Thread {
		public boolean isStop = false;

		@Override
		public void run() {
			// t counts failed attempts: up to five tries with a 2-second sleep after each failure,
			// so a server that never answers costs about 10 seconds of sleeps.
			int t = 0;
			while (t < 5) {
				if (!isStop) {
					try {
						PublicCmdHelper.getInstance().releaseThread();
						PublicCmdHelper.getInstance().closeSocket();
						PublicCmdHelper.getInstance().initConnected(
								PublicCmdHelper.host, PublicCmdHelper.port);
						// On success the timeout timer keeps running; receiveCMD05 with an empty
						// list or receiveCMD25 cancels it later.
						return;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							Thread.sleep(2000);
							t++;
						} catch (Exception e1) {
							// An interrupted sleep leaves t unchanged, so unless isStop is set,
							// the loop retries at once.
							e1.printStackTrace();
						}
					}
				} else {
					break;
				}
			}
			// A thread stopped by initServerConnect stays silent and leaves the new attempt's timeout
			// and wait dialog alone, so the failure dialog comes only from a thread that gave up on
			// its own.
			if (!isStop) {
				TimerTaskHelper.getInstance().cancelTimer();
				Util.cancelWaitDialog();
				receiveE1_connectFail();
			}
		}
	}

	/**
	 * 网络不可用时提示重试
	 */
	void notNetWork() {
		// The retry button restarts the whole connect sequence; cancel has no listener and only
		// closes the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.showAlertDialog(context, null,
						getRes(R.string.networkisnotworking), getText(
								R.string.trry).toString(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								initServerConnect();
								dialog.dismiss();
							}
						}, getText(R.string.cancel).toString(), null);
			}
		});
	}

	/**
	 * 连接服务器*代码块区 开始点
	 */
	void receiveE1_connectFail() {
		// Reached from the handler (-1), the timeout task, the connect thread and the CMD52
		// thread, so it first tears down socket, timer and wait dialog. Then Util.detect picks
		// between the no-network and connect-failure dialogs.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelWaitDialog();
		if (!Util.detect(ParActivity.this)) {
			notNetWork();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showAlertDialog(context, null, getText(
							R.string.connectfail).toString(),
							getRes(R.string.Reconnect),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									initServerConnect();
									dialog.dismiss();
								}
							}, getText(R.string.cancel).toString(), null);
				}
			});
		}
	}

	/**
	 * 连接服务器*代码块区 结束点
	 */

	/***************************************************************************************
	 * 服务器连接业务区end
	 ***************************************************************************************/
	// handler处理区 方法 开始点
	void receive03_userLoginSuccessSend04() {
		// After login succeeds, the device list (04) and the group info (7B) are requested back to
		// back.
		PublicCmdHelper.getInstance().sendCmd(new CMD04_GetAllDeviceList());
		PublicCmdHelper.getInstance().sendCmd(new CMD7B_GetAllGroupInfo());
	}

		void receiveCMD05(Message msg) {
		
		// Reads GlobalData.infos, not msg, so the list must already hold the CMD05 data. With
		// devices, loading ends when the first device's CMD25 timer reply arrives; with none, it
		// ends here.
		if (GlobalData.infos.size() > 0) {
			// 对第一个设备进行查询
			CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(
					GlobalData.infos.get(0).deviceStatus.id);
			PublicCmdHelper.getInstance().sendCmd(cmd24);// 发起命令24
		} else {
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelWaitDialog();
			initView();
		}
	}

	/**
	 * 命令25作用
	 */
	void receiveCMD25() {
		// End of the loading chain begun by login: timeout and wait dialog are cleared before the
		// subclass builds its view.
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelWaitDialog();
		initView();
	}

	// 命令52作用
	void receiveCMD52() {
		// Runs off the main looper because reconnecting does socket I/O. Host and port are saved
		// only after initConnected returns without throwing; a failure shows the connect-failure
		// dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					PublicCmdHelper.getInstance().initConnected(
							PublicCmdHelper.host, PublicCmdHelper.port);
					Util.saveHostAndPortToSPF(PublicCmdHelper.host,
							PublicCmdHelper.port, context);
				} catch (Exception e) {
					e.printStackTrace();
					receiveE1_connectFail();
				}
			}
		}).start();
	}

	// handler处理区 方法 结束点
	String getRes(int id) {
		// Resolves a string resource against this activity.
		return getResString(this, id);
	}

	/**
	 * Static form for callers that have only a Context.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}
}
