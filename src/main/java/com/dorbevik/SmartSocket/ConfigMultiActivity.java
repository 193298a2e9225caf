/*
 * Activity that pushes Wi-Fi credentials to a multi-outlet socket device and then registers that
 * device with the server. The start button reads the SSID, password and device name, saves the
 * remember and show-password choices, and starts a ConfigureThread that sends the credentials
 * through a shared UDPClient. The ConfigureThread reports back through the ResultListerner
 * callbacks, and a failed run is restarted up to three times. After a success, finish or final
 * failure, MyThread reconnects the phone to the chosen network. If a MAC was captured, the flow
 * then moves toward the server, where the override hooks send the add-device command and react to
 * the replies.
 */
package com.dorbevik.SmartSocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;
import com.pribero.wificonfigua.cmd.ClientWiFiConfigCmd;
import com.pribero.wificonfigua.other.ConfigErrorMessage;
import com.pribero.wificonfigua.other.ConfigureThread;
import com.pribero.wificonfigua.other.WifiHandler;
import com.pribero.wificonfigua.util.UDPClient;
import com.pribero.wificonfigua.util.WifiInformation;

import java.net.SocketException;
import java.util.ArrayList;

/**
 * Implements ConfigureThread.ResultListerner, so the configuration thread calls back into this
 * activity, often from a worker thread; each callback that changes views therefore goes through
 * runOnUiThread.
 */
@SuppressLint("WrongViewCast")
public class ConfigMultiActivity extends ParActivity implements
		ConfigureThread.ResultListerner {

	/**
	 * Built by getMACAddress from the device's BSSID in configSuccess(String) or
	 * getRemoteWifiInfo. MyThread only calls initServerConnect when it is non-null, and
	 * receive03_userLoginSuccessSend04 only sends the add command in that case.
	 */
	private String macAddress;
	private WifiConfiguration configuration;
	// UI
	private EditText et_pwd, et_ssid, et_name;
	ProgressBar pb;
	private CheckBox cb_rememberpsw, cb_showpsw;
	TextView tv_pb;
	private Button ibtn_startConfig;
	private ImageButton btn_back;
	private WifiHandler wifiHandler;
	/**
	 * Unquoted SSID that initData reads from the current connection. The start button requires it
	 * to be non-empty, even when the text field holds something else, because this value, not the
	 * field text, is sent to the device and used for reconnecting.
	 */
	private String ssid;
	private String ssid1;
	private String edt_name;
	boolean isExit;

	/**
	 * Written by the SeekBarProgessing worker and read by the handler on the main thread when a
	 * NEXT message arrives, so the bar shows whatever value is current at handling time.
	 */
	private int progress = 0;
	private static final int STOP = 7;
	private static final int NEXT = 8;
	private Handler mhandler;
	/**
	 * A single instance that is refilled and sent again each time the login hook runs.
	 */
	CMD0C_AddMasterDevice cmd0c = new CMD0C_AddMasterDevice();

	private String pwd;
	private String name;
	private UDPClient udpClient;
	private ConfigureThread configThread;
	/**
	 * Counts the restarts after a failed run. The start button resets it to 0, and configFail and
	 * deviceNoRespond restart while it is below 3: 0→1, 1→2, 2→3. That allows four runs in total
	 * before the error dialog appears.
	 */
	private int configTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the device list in GlobalData there is nothing to return to, so the user is sent
		// to login and this activity closes without inflating its layout.
		if (GlobalData.infos == null) {
			// exit this activity
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.config_layout);
			setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					switch (msg.arg1) {
					// Server exception replies are matched on the low byte of their command value.
					// The wait dialog and timer are always dismissed first, and then a toast is
					// picked by code: 14 and 1 share one message, 15 has its own, and any other
					// code shows the server's info text.
					case CMDFF_ServerException.Command & 0xFF:
						cancelProgressAndTimer();
						if (msg.obj != null
								&& msg.obj instanceof CMDFF_ServerException) {
							try {
								CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
								if (cmdff.code == 14 || cmdff.code == 1) {
									Util.showToast1(
											context,
											getRes(R.string.Devicehasnotbeenrecordedintheserver));
									System.out.println(cmdff.info);
								} else if (cmdff.code == 15) {
									Util.showToast1(
											context,
											getRes(R.string.Devicehasbeenbinded));
									System.out.println(cmdff.info);
								} else {
									Util.showToast1(context, cmdff.info);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
					}
				}
			});
			// The UDP client must exist before startThreadConfig, which hands it to each
			// ConfigureThread and sets the thread as its listener. If the socket cannot be
			// created, udpClient stays null.
			try {
				udpClient = new UDPClient();
				udpClient.startReciveThread();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			// The handler is created on the main thread in onCreate, so NEXT messages posted by
			// the progress worker update the bar safely from there.
			mhandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case STOP:
						Thread.currentThread().interrupt();
						break;
					case NEXT:
						if (!Thread.currentThread().isInterrupted()) {
							SeekBarSet(progress);
						}
						break;
					}
					return false;
				}
			});
			findView();
		}
	}

	@Override
	void receive03_userLoginSuccessSend04() {
		cancelProgressAndTimer();
		System.out.println("macAddress为："
				+ (macAddress == null ? "null" : macAddress));
		if (macAddress != null) {
			cmd0c.password = "123";
			cmd0c.mac = "00" + macAddress;
			cmd0c.name = name;
			cmd0c.place = "";
			cmd0c.switchCount = 4;
			PublicCmdHelper.getInstance().sendCmd(cmd0c);
		}
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
			tv_pb.setVisibility(View.VISIBLE);
			SeekBarSet(0);

		}
	}

	@Override
	void receive0D_Send04_GetAllDevice() {
		super.receive0D_Send04_GetAllDevice();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SeekBarSet(100);
				Util.showToast1(context,
						getRes(R.string.Adddevicesuccessfully));
			}
		});
	}

	@Override
	void receiveCMD05(Message msg) {
		// Keeps only devices whose power list has exactly four entries. For example, if infos
		// holds one device with 4 entries and one with 1 entry, infos4 gets just the first. The
		// control screen is then opened and this activity finishes.
		if (GlobalData.infos.size() > 0) {
			if (GlobalData.infos4 != null)
				GlobalData.infos4.clear();
			else
				GlobalData.infos4 = new ArrayList<>();
			for (int x = 0; x < GlobalData.infos.size(); x++) {
				if (GlobalData.infos.get(x).deviceStatus.power.size() == 4)
					GlobalData.infos4.add(GlobalData.infos.get(x));
			}
			Intent intent = new Intent();
			intent.setClass(this, MultiSocketControlActivity.class);
			startActivity(intent);
			finish();
		}
		// With four-outlet devices present, a timer query is sent for the first one's id.
		// Otherwise the timer and wait dialog are cancelled and initView runs.
		if (GlobalData.infos4.size() > 0) {
			CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(
					GlobalData.infos4.get(0).deviceStatus.id);
			PublicCmdHelper.getInstance().sendCmd(cmd24);
		} else {
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelWaitDialog();
			initView();
		}
	}

	@Override
	void receiveCMD25() {
		super.receiveCMD25();
	}

	private MyThread reconnectThread;

	/**
	 * Reconnects the phone to ssid/pwd after configuration, then polls for a usable network.
	 * isStop lets reconnect2OurWifi end an older instance when a new one starts.
	 */
	class MyThread extends Thread {
		public boolean isStop = false;

		@Override
		public void run() {

			if (wifiHandler != null) {
				wifiHandler.startScan();
				// 以下是wifi连接设置部分
				if (ssid != null) {
					// A non-empty password is tried as WPA first and then as WEP. An empty or null
					// password uses the no-password type. If no attempt connects, the wait dialog
					// closes and the Wi-Fi settings dialog is offered.
					if (pwd != null && pwd.length() != 0) {
						configuration = wifiHandler.createWifiInfo(ssid, pwd,
								WifiHandler.WifiCipherType.WIFICIPHER_WPA);
						System.out.println("WPA 连接方式");
						if (!wifiHandler.connetionConfiguration(configuration)) {
							configuration = wifiHandler.createWifiInfo(ssid,
									pwd,
									WifiHandler.WifiCipherType.WIFICIPHER_WEP);
							System.out.println("WEP 连接方式");
							if (!wifiHandler.connetionConfiguration(configuration)) {
								cancelProgressAndTimer();
								showDialog2WifiSetting();
								return;
							}
						}
					} else {
						System.out.println("Reconnect2 pwd: " + pwd);
						if (!wifiHandler.connetionConfiguration(wifiHandler
								.createWifiInfo(
										ssid,
										pwd,
										WifiHandler.WifiCipherType.WIFICIPHER_NOPASS))) {
							cancelProgressAndTimer();
							showDialog2WifiSetting();

							return;
						}
					}
				}
				// Waits 3 s after connecting, then checks availability up to 15 times with 2 s
				// sleeps between checks (t runs 0..14), so the wait totals about 31 s before it
				// gives up.
				try {
					System.out.println("sleeping  3000");
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean isOk = false;
				int t = 0;
				while (!isOk) {
					if (isStop) {
						cancelProgressAndTimer();
						return;
					}
					if (wifiHandler.isAvailableNetWork()) {
						isOk = true;
						break;
					}
					if (t < 14) {
						try {
							Thread.sleep(2000);
							t++;
						} catch (InterruptedException e) {
							e.printStackTrace();
							if (isStop) {
								cancelProgressAndTimer();
								return;
							}
						}
						System.out.println("Connecting wifi....");
					} else
						break;
				}
				cancelProgressAndTimer();
				// If the network is up and a MAC is known, the server connection starts. Otherwise
				// only a connected toast is shown, since there is no device to register.
				if (isOk) {
					System.out.println("Connect wifi success!isOk");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (macAddress != null) {
								initServerConnect();
							} else {
								cancelProgressAndTimer();
								Util.showToast1(context,
										getRes(R.string.Connectedwifisuccess));
							}
						}
					});
				} else {
					System.out.println("重连失败，wifi超时");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pb.setVisibility(View.INVISIBLE);
							tv_pb.setVisibility(View.INVISIBLE);
						}
					});
					showDialog2WifiSetting();
				}
			}
		}
	}

	@SuppressLint({ "WorldWriteableFiles", "WrongViewCast" })
	@SuppressWarnings("deprecation")
	private void findView() {
		et_pwd = (EditText) findViewById(R.id.et_psw);
		et_ssid = (EditText) findViewById(R.id.et_ssid);
		et_name = (EditText) findViewById(R.id.et_name);
		cb_rememberpsw = (CheckBox) findViewById(R.id.cb_rememberpsw);
		pb = (ProgressBar) findViewById(R.id.seekBar1);
		tv_pb = (TextView) findViewById(R.id.tv_pct);
		pb.setVisibility(View.INVISIBLE);
		tv_pb.setVisibility(View.INVISIBLE);

		// Both the start button and onBackPressed write to this same preferences file. The
		// password is always stored under "pass", but it is put back into the field only when
		// "isrmb" is true.
		final SharedPreferences pre = getSharedPreferences("longinvalue",
				MODE_PRIVATE);
		if (pre != null) {
			if (pre.getBoolean("isrmb", false)) {
				et_pwd.setText(pre.getString("pass", null));
				cb_rememberpsw.setChecked(true);
			}

			cb_showpsw = (CheckBox) findViewById(R.id.cb_showpsw);
			if (pre.getBoolean("isshow", false)) {
				cb_showpsw.setChecked(true);
				et_pwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				cb_showpsw.setChecked(false);
				et_pwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			cb_showpsw
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (cb_showpsw.isChecked()) {
								et_pwd.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
							} else {
								et_pwd.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
							}
						}
					});
		}

		ibtn_startConfig = (Button) findViewById(R.id.btn_config);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		ibtn_startConfig
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The name sent to the server is the typed name followed by four fixed
						// outlet names. Each element gets a leading comma, and the first comma is
						// then removed, so "Desk" becomes "Desk,Socket1,Socket2,Socket3,Socket4".
						pwd = et_pwd.getText().toString();
						edt_name = et_name.getText().toString().trim();
						String[] s1 = {
								edt_name,
								"Socket1",
								"Socket2",
								"Socket3",
								"Socket4"
						};
						StringBuffer on = new StringBuffer();
						for (int i = 0; i < s1.length; i++) {
							on.append(",");
							on.append(s1[i]);
						}
						name = on.deleteCharAt(0).toString();

						if (cb_rememberpsw.isChecked()) {
							pre.edit().putBoolean("isrmb", true)
									.putString("pass", pwd).commit();
						} else {
							pre.edit().putBoolean("isrmb", false)
									.putString("pass", pwd).commit();
						}

						if (cb_showpsw.isChecked()) {
							pre.edit().putBoolean("isshow", true).commit();
						} else {
							pre.edit().putBoolean("isshow", false).commit();
						}
						// Three checks run in order: the SSID field must be non-blank, the SSID
						// read from the connection must be non-empty, and the device name must be
						// non-empty. Only when all pass do the wait dialog, the progress worker
						// and the configuration start.
						if (!et_ssid.getText().toString().trim().equals("")) {

							if (ssid != null && ssid.length() > 0) {

								if (edt_name.length() > 0) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Util.showWaitDialog(
													context,
													null,
													getRes(R.string.SettingupyourSmartSocket));
										}
									});
									configTimes = 0;
									pb.setVisibility(View.VISIBLE);
									tv_pb.setVisibility(View.VISIBLE);
									SeekBarSet(0);
									SeekBarProgessing();
									startConfig();
								} else {
									Util.showToast1(
											context,
											getRes(R.string.Youmustnameyourdevicefirst));
									pb.setVisibility(View.INVISIBLE);
									tv_pb.setVisibility(View.INVISIBLE);
								}
							} else {
								Util.showToast1(context,
										getRes(R.string.Pleaseenterassidofwifi));
								pb.setVisibility(View.INVISIBLE);
								tv_pb.setVisibility(View.INVISIBLE);
							}

						} else {
							Util.showAlertDialog(
									ConfigMultiActivity.this,
									getRes(R.string.Pleaseenterassidofwifi),
									null,
									null,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									}, "OK", null);
						}
					}
				});

		btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	/**
	 * Sets the bar and then labels it from the bar's own stored value, so the text matches what
	 * the bar actually holds.
	 */
	private void SeekBarSet(int progress) {
		pb.setProgress(progress);
		tv_pb.setText(pb.getProgress() + "%");
	}

	/**
	 * Worker that advances progress from 0 to 98, one step every 200 ms, so it takes about 20 s.
	 * It posts NEXT for the handler to draw each step, and it stops quietly if the sleep is
	 * interrupted.
	 */
	private void SeekBarProgessing() {

		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 99; i++) {
					try {
						progress = i;
						try {
							Thread.sleep(200);
						} catch (Exception e) {
							return;
						}
						try {
							if (i == 99) {
								Message msg = new Message();
								msg.what = STOP;
								mhandler.sendMessage(msg);
								return;
							}
							Message msg = new Message();
							msg.what = NEXT;
							mhandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		mThread.start();
	}

	/**
	 * Outside the two checkState values that trigger the error toast, a worker waits until the
	 * state is 3 or a network is available. It then fills the SSID field on the UI thread.
	 */
	private void initData() {
		if (wifiHandler == null) {
			wifiHandler = new WifiHandler(ConfigMultiActivity.this);
		}
		if (wifiHandler.checkState() == 1 || wifiHandler.checkState() == 0) {
			Toast.makeText(ConfigMultiActivity.this,
					getRes(R.string.NetWorkerror), Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (wifiHandler.checkState() == 3) {
							break;
						} else if (wifiHandler.isAvailableNetWork()) {
							break;
						}
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								ssid1 = wifiHandler.getCurrentWifiInfo()
										.getSSID();
								// getSSID may return the name wrapped in double quotes, as in
								// "\"Home\"". The outer quotes are stripped, giving Home, before
								// the value is compared and shown.
								if (ssid1.charAt(0) == '"'
										&& ssid1.charAt(ssid1.length() - 1) == '"') {
									ssid1 = ssid1
											.substring(1, ssid1.length() - 1);
								}
								if (!ssid1.equals("wifino1")) {
									ssid = wifiHandler.getCurrentWifiInfo()
											.getSSID();
									if (ssid.charAt(0) == '"'
											&& ssid.charAt(ssid.length() - 1) == '"') {
										ssid = ssid.substring(1,
												ssid.length() - 1);
									}
									et_ssid.setText(ssid);
								}
							} catch (Exception e) {
								Toast.makeText(ConfigMultiActivity.this,
										getRes(R.string.NetWorkerror),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * The shared command helper's thread and socket are closed before each run, including retries,
	 * and a fresh configuration thread is then started.
	 */
	private void startConfig() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		startThreadConfig();
	}

	private void startThreadConfig() {
		// Stops any previous thread first, so only one ConfigureThread at a time is set as the UDP
		// client's listener.
		releaseThread();
		configThread = new ConfigureThread(wifiHandler,
				new ClientWiFiConfigCmd().getSendCmd(new WifiInformation(ssid,
						pwd)), udpClient);
		udpClient.setMyUDPServerListerner(configThread);
		configThread.setDSSID("NetworkPlug");
		configThread.setListerner(this);
		configThread.stopFlag = false;
		configThread.start();
	}

	/**
	 * Sets the stop flag and interrupts the thread, then drops the reference, so a later start
	 * always builds a new thread.
	 */
	public void releaseThread() {
		if (configThread != null) {
			configThread.stopFlag = true;
			try {
				configThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			configThread = null;
		}
	}

	/**
	 * Joins the colon-separated BSSID into plain hex, padding each part to two characters. For
	 * example, "a:bc:1:2:ff:3" becomes "0abc0102ff03". When there are fewer than six parts, "00"
	 * is appended: five full parts give 10 characters plus "00".
	 */
	public String getMACAddress(String mac) {
		String[] temp = mac.split(":");
		String st = "";
		for (int i = 0; i < temp.length; i++) {
			st += format2numberString(temp[i]);
		}
		if (temp.length < 6) {
			System.out.println("读取到mac的最后两位数为空，用“00”补齐！");
			st += "00";
		}
		System.out.println("Mac 地址为： " + st);
		return st;
	}

	private String format2numberString(String ii) {
		switch (ii.length()) {
		case 0:
			ii = "00";
			break;
		case 1:
			ii = "0" + ii;
			break;
		case 2:
			break;
		default:
			ii = null;
			break;
		}
		return ii;
	}

	/**
	 * Can be called from worker threads, so the dialog is posted to the UI thread. Its positive
	 * button opens the system Wi-Fi settings screen.
	 */
	private void showDialog2WifiSetting() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.showAlertDialog(ConfigMultiActivity.this,
						getRes(R.string.NetWorkerror), null, "Setting",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								startActivity(new Intent(
										"android.settings.WIFI_SETTINGS"));
							}
						}, "Cancel", null);
			}
		});
	}

	@Override
	protected void onStart() {
		if (wifiHandler == null) {
			wifiHandler = new WifiHandler(this);
		}
		// The Wi-Fi lock taken here is released in onStop. Both create a WifiHandler if it is
		// missing, so the two calls always act on an existing handler.
		wifiHandler.createWifiLock("SmartSocket");
		wifiHandler.acquireWifiLock();
		initData();
		super.onStart();
	}

	@Override
	protected void onStop() {
		System.out.println("onstop");
		if (wifiHandler == null) {
			wifiHandler = new WifiHandler(this);
		}
		wifiHandler.releaseWifiLock();
		// Clears the keep-screen-on flag that onResume adds, so the screen stays on only while
		// this activity is in the foreground.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("ondestroy");
		// The UDP receive thread and socket from onCreate live until destroy, so a client that was
		// created is always shut down here.
		if (udpClient != null) {
			udpClient.stopReciveThread();
			udpClient.closeSocket();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Saves the same preferences as the start button, then opens the multi-socket control
		// screen and finishes instead of using the default back behaviour.
		final SharedPreferences pre = getSharedPreferences("longinvalue",
				MODE_PRIVATE);
		pwd = et_pwd.getText().toString();
		if (cb_rememberpsw.isChecked()) {
			pre.edit().putBoolean("isrmb", true).putString("pass", pwd)
					.commit();
		} else {
			pre.edit().putBoolean("isrmb", false).putString("pass", pwd)
					.commit();
		}

		if (cb_showpsw.isChecked()) {
			pre.edit().putBoolean("isshow", true).commit();
		} else {
			pre.edit().putBoolean("isshow", false).commit();
		}

		System.out.println("onbackpress");
		Intent intent = new Intent();
		intent.setClass(this, MultiSocketControlActivity.class);
		startActivity(intent);
		finish();
	}

	private void cancelProgressAndTimer() {
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The helper's connection check runs only when no configuration thread exists or the
		// existing one is in the RUNNABLE state.
		if (configThread == null
				|| configThread.getState() == Thread.State.RUNNABLE) {
			PublicCmdHelper.getInstance().isConnected();
		}
		super.onResume();
	}

	/**
	 * Uses the same retry rule as configFail. After the fourth run fails, the bar is hidden and a
	 * dialog offers to reconnect to the user's network.
	 */
	@Override
	public void deviceNoRespond() {
		releaseThread();
		if (configTimes < 3) {
			startConfig();
			configTimes++;
			System.out.println("try time :" + (configTimes + 1));
		} else {
			cancelProgressAndTimer();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pb.setVisibility(View.INVISIBLE);
					tv_pb.setVisibility(View.INVISIBLE);
					Util.showAlertDialog(context, null,
							getRes(R.string.FailDevicenorespond),
							getRes(R.string.OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									reconnect2OurWifi();
									dialog.dismiss();
								}
							}, null, null);
					System.out.println("deviceNoRespond");
				}
			});
		}

	}

	/**
	 * Synchronized because several dialog buttons and callbacks can trigger it. It stops any
	 * earlier MyThread, then starts a new one, so only one reconnect loop runs at a time.
	 */
	private synchronized void reconnect2OurWifi() {
		if (reconnectThread != null) {
			reconnectThread.isStop = true;
			try {
				reconnectThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			reconnectThread = null;
		}
		reconnectThread = new MyThread();
		reconnectThread.start();

	}

	@Override
	public void configTimeout() {
		releaseThread();
		cancelProgressAndTimer();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				tv_pb.setVisibility(View.INVISIBLE);
				Util.showAlertDialog(context, null,
						getRes(R.string.ConnectDeviceTimeout),
						getRes(R.string.OK),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								reconnect2OurWifi();
								dialog.dismiss();
							}
						}, null, null);
			}
		});
	}

	@Override
	public void configFinish() {
		cancelProgressAndTimer();
		releaseThread();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ConfigMultiActivity.this,
						getRes(R.string.ConfigFinish), Toast.LENGTH_SHORT)
						.show();
				System.out.println("configFinish");
			}
		});
		// The reconnect starts right away, without waiting for the user.
		reconnect2OurWifi();
	}

	@Override
	public void getRemoteWifiInfo(WifiInfo arg0) {
		try {
			macAddress = getMACAddress(arg0.getBSSID());
			System.out.println("macAddress:" + macAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void configFail(int error_code) {
		// Uses the error code as an index into ConfigErrorMessage.error_msg to get the message
		// resource, then applies the shared retry logic.
		configFail(getRes(ConfigErrorMessage.error_msg[error_code]));
	}

	public void configFail(final String msg) {
		releaseThread();
		if (configTimes < 3) {
			startConfig();
			configTimes++;
			System.out.println("try time :" + (configTimes + 1));
		} else {

			cancelProgressAndTimer();
			System.out.println(msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pb.setVisibility(View.INVISIBLE);
					tv_pb.setVisibility(View.INVISIBLE);
					Util.showAlertDialog(context, null, msg,
							getRes(R.string.OK),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									reconnect2OurWifi();
									dialog.dismiss();
								}
							}, null, null);
				}
			});
		}
	}

	@Override
	public void configSuccess() {
		releaseThread();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(
						ConfigMultiActivity.this,
						getRes(R.string.SmartSocketsuccessfullysynced),
						Toast.LENGTH_SHORT).show();
			}

		});
		System.out.println("configSuccess");
		reconnect2OurWifi();
	}

	@Override
	public void configSuccess(String bssid) {
		macAddress = getMACAddress(bssid);
		configSuccess();
		System.out.println("macAddress:" + macAddress);
	}

	@Override
	public void deviceNotFound() {
		releaseThread();
		cancelProgressAndTimer();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pb.setVisibility(View.INVISIBLE);
				tv_pb.setVisibility(View.INVISIBLE);
				Util.showAlertDialog(context, null,
						getRes(R.string.FailNotfounddevice), "Ok",

						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null);
			}
		});
	}

	@Override
	String getRes(int id) {
		return getResString(ConfigMultiActivity.this, id);
	}

	/**
	 * Static helper so that callers holding only a Context can resolve a string resource.
	 */
	public static String getResString(Context context, int id) {
		final Resources res = context.getResources();
		return res.getString(id);
	}
}
