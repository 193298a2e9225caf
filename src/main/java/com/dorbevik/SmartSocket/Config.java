/*
 * Walks the user through handing Wi-Fi credentials to a smart socket and then registering that
 * socket with the server. The configure button reads the SSID taken from the phone's current Wi-Fi
 * and the typed password. It drops the server connection and starts a ConfigureThread, which is
 * given the shared UDPClient and reports back through the ResultListerner callbacks; failures are
 * retried up to three more times. After a finish or success, MyThread rejoins the phone's Wi-Fi,
 * waits for a usable network and, once a MAC is known, reconnects to the server, where
 * receive03_userLoginSuccessSend04 sends the add-device command. Meanwhile a ticker thread feeds
 * the progress bar through mhandler, and the "longinvalue" preferences hold the password, SSID and
 * checkbox choices.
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
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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

@SuppressLint("WrongViewCast")
public class Config extends ParActivity implements ConfigureThread.ResultListerner {
    /**
     * Message code for mhandler; posted only by the progress ticker in SeekBarProgessing.
     */
    private static final int STOP = 7;

    // 搜寻进度
    private static final int NEXT = 8;
    /**
     * Device name trimmed at click time; an empty value blocks configuration.
     */
    private String edt_name;

    /**
     * Runs on the main thread, because it is created in onCreate, so NEXT messages from the ticker
     * thread can touch the progress views.
     */
    private Handler mhandler;

    // 进度条
    private int progress = 0;

    private EditText et_name;

    // 密码框
    private EditText et_pwd;

    private EditText et_ssid;
    /**
     * Created lazily by initData, onStart or onStop, whichever runs first; MyThread returns at
     * once while it is null.
     */
    private WifiHandler wifiHandler;
    // 密码显示
    private CheckBox cb_showpsw;

    // 记住密码
    private CheckBox cb_rememberpsw;

    private ImageButton btn_back;

    // 配置按钮
    private Button ibtn_startConfig;

    /**
     * Current configuration attempt; replaced on each retry and set to null by releaseThread, so a
     * callback from an old attempt finds nothing to stop.
     */
    private ConfigureThread configThread;

    ProgressBar pb;

    TextView tv_pb;

    // Wifi 名
    private String ssid, ssid1;
    // Mac 地址
    private String macAddress;

    // Wifi 密码
    private String pwd;

    // Thread
    Thread mThread;

    /**
     * Stays null if the socket cannot be opened in onCreate; it is shared by every ConfigureThread
     * and closed in onDestroy.
     */
    private UDPClient udpClient;
    private WifiConfiguration configuration;

    /**
     * Single command object reused for every send; its fields are overwritten in
     * receive03_userLoginSuccessSend04 before each send.
     */
    CMD0C_AddMasterDevice cmd0c = new CMD0C_AddMasterDevice();

    /**
     * Retry counter, reset to 0 on each click; with the check configTimes < 3, the first attempt
     * plus three retries run before the failure dialog appears.
     */
    private int configTimes = 0;

    /**
     * At most one reconnect thread is kept; reconnect2OurWifi stops the old one before starting
     * another.
     */
    private MyThread reconnectThread;
    boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a device list from an earlier login this screen cannot work, so it sends the
        // user to LoginActivity instead.
        if(GlobalData.infos == null){
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.config_layout);
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                // For server messages, arg1 carries the command code, masked to its low byte to
                // match.
                switch (msg.arg1) {
                    case CMDFF_ServerException.Command & 0xFF:
                        cancelProgressAndTimer();
                        if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
                            try {
                                CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
                                // Codes 14 and 1 both map to "not recorded in the server" and 15
                                // to "already bound"; any other code shows the server's own text.
                                if (cmdff.code == 14 || cmdff.code == 1) {
                                    Util.showToast1(context, getRes(R.string.Devicehasnotbeenrecordedintheserver));
                                    System.out.println(cmdff.info);
                                } else if (cmdff.code == 15) {
                                    Util.showToast1(context, getRes(R.string.Devicehasbeenbinded));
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
        // Initialization UDP client
        try {
            // The receive thread is started once per activity and reused across all configuration
            // retries.
            udpClient = new UDPClient();
            udpClient.startReciveThread();
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        mhandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case STOP:
                        // Runs on the main thread, so it only sets the main thread's interrupt
                        // flag; NEXT then checks that flag before drawing.
                        Thread.currentThread().interrupt();

                        break;

                    case NEXT:
                        // NEXT draws the latest stored progress, not the step that posted it, so a
                        // step that is skipped or arrives late costs nothing.
                        if (!Thread.currentThread().isInterrupted())
                            SeekBarSet(progress);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        findView();

    }

    @Override
    void receive03_userLoginSuccessSend04() {
        // Clears the wait dialog and timeout timer before sending, so a stale timeout cannot fire
        // while the add-device request is pending.
        cancelProgressAndTimer();
        System.out.println("macAddress为：" + (macAddress == null ? "null" : macAddress));
        if (macAddress != null) {
            cmd0c.password = "123";
            // The device MAC is sent with "00" in front of it; for example, 112233445566 is sent
            // as 00112233445566.
            cmd0c.mac = "00" + macAddress;
            cmd0c.name = et_name.getText().toString();
            cmd0c.place = "";
            // The device is registered with a fixed password and one switch.
            cmd0c.switchCount = 1;
            PublicCmdHelper.getInstance().sendCmd(cmd0c);
        }
        if (pb != null) {
            pb.setVisibility(View.INVISIBLE);
            tv_pb.setVisibility(View.INVISIBLE);
            SeekBarSet(0);
        }

    }

    // 0D,后Send 04不需要在响应
    @Override
    void receive0D_Send04_GetAllDevice() {
        // The parent's handling runs first; after it, the bar is forced to 100% and the success
        // toast is shown on the UI thread.
        super.receive0D_Send04_GetAllDevice();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SeekBarSet(100);
                Util.showToast1(context, getRes(R.string.Adddevicesuccessfully));
            }
        });

    }

    @Override
    void receiveCMD05(Message msg) {
        // 把带有功率测试的插座装入到新的列表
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

            Intent intent = new Intent();
            // When any device is known, this screen is replaced by the control screen, and the
            // timer query below still goes out for the first kept device.
            intent.setClass(Config.this, com.dorbevik.SmartSocket.SocketControlActivity.class);
            startActivity(intent);
            finish();
        }

        if (GlobalData.infos1.size() > 0) {
            CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(GlobalData.infos1.get(0).deviceStatus.id);
            PublicCmdHelper.getInstance().sendCmd(cmd24);

        } else {
            // With no kept device there is no timer to query, so the wait dialog and timer are
            // cleared here.
            TimerTaskHelper.getInstance().cancelTimer();
            Util.cancelWaitDialog();
            initView();
        }

    }

    @Override
    void receiveCMD25() {
        super.receiveCMD25();
    }

    /**
     * Synchronized because it is called from UI dialog clicks and from configuration callbacks;
     * setting isStop before interrupting lets the old thread leave its polling loop instead of
     * only waking from sleep.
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

    @SuppressLint({"WorldWriteableFiles", "WrongViewCast"})
    private void findView() {

        et_pwd = (EditText) findViewById(R.id.et_psw);

        et_ssid = (EditText) findViewById(R.id.et_ssid);

        et_name = (EditText) findViewById(R.id.et_name);
        // 初始化checkbox
        cb_rememberpsw = (CheckBox) findViewById(R.id.cb_rememberpsw);
        pb = (ProgressBar) findViewById(R.id.seekBar1);
        tv_pb = (TextView) findViewById(R.id.tv_pct);
        pb.setVisibility(View.INVISIBLE);
        tv_pb.setVisibility(View.INVISIBLE);

        // Preferences file shared with initData and onBackPressed; keys used are isrmb, isshow,
        // pass and ssid.
        final SharedPreferences pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        if (pre != null) {
            boolean isrmb = pre.getBoolean("isrmb", false);
            if (isrmb) {
                cb_rememberpsw.setChecked(true);

            }
            // 密码显示
            cb_showpsw = (CheckBox) findViewById(R.id.cb_showpsw);

            boolean b = pre.getBoolean("isshow", false);
            if (b) {
                cb_showpsw.setChecked(true);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                cb_showpsw.setChecked(false);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            cb_showpsw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 判断是否勾选
                    if (cb_showpsw.isChecked()) {
                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });
        }

        ibtn_startConfig = (Button) findViewById(R.id.btn_config);
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        ibtn_startConfig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwd = et_pwd.getText().toString();
                edt_name = et_name.getText().toString().trim();
                if (cb_rememberpsw.isChecked()) {
                    // The password is saved under "pass" in both branches; only the isrmb flag
                    // differs.
                    pre.edit().putBoolean("isrmb", true).putString("pass", pwd).commit();
                } else {
                    pre.edit().putBoolean("isrmb", false).putString("pass", pwd).commit();
                }
                if (cb_showpsw.isChecked()) {
                    pre.edit().putBoolean("isshow", true).commit();
                } else {
                    pre.edit().putBoolean("isshow", false).commit();
                }
                // This checks only that the field is not blank; the SSID actually sent is the ssid
                // field that initData read from the current Wi-Fi, not the typed text.
                if (et_ssid.getText().toString().trim().equals("")) {
                    Util.showAlertDialog(Config.this, getRes(R.string.Pleaseenterassidofwifi), null, null,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "OK", null);
                } else if (ssid != null && ssid.length() > 0) {
                    if (edt_name.length() <= 0) {
                        Util.showToast1(context, getRes(R.string.Youmustnameyourdevicefirst));
                        pb.setVisibility(View.INVISIBLE);
                        tv_pb.setVisibility(View.INVISIBLE);
                        return;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Util.showWaitDialog(context, null, getRes(R.string.SettingupyourSmartSocket));
                        }
                    });

                    // A new click starts a fresh retry count and restarts the bar from 0.
                    configTimes = 0;
                    pb.setVisibility(View.VISIBLE);
                    tv_pb.setVisibility(View.VISIBLE);
                    SeekBarSet(0);
                    SeekBarProgessing();
                    startConfig();

                } else {
                    Util.showToast1(context, getRes(R.string.Pleaseenterassidofwifi));
                    pb.setVisibility(View.INVISIBLE);
                    tv_pb.setVisibility(View.INVISIBLE);
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void SeekBarSet(int progress) {
        pb.setProgress(progress);
        // The label is read back from the bar rather than from the argument, so it matches what
        // the ProgressBar actually accepted.
        tv_pb.setText(pb.getProgress() + "%");
    }

    /**
     * Starts a ticker that advances the stored progress by one step every 200 ms, from 0 up to 98,
     * about 20 seconds in all. Any ticker already running is interrupted first.
     */
    private void SeekBarProgessing() {

        if (mThread != null) {
            mThread.interrupt();
        }

        mThread = new Thread(new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < 99; i++) {

                    try {

                        progress = i;

                        Thread.sleep(200);

                    } catch (Exception e) {

                        // An interrupt during the sleep ends the ticker, which is how a restart
                        // stops the old one.
                        return;

                    }

                    try {
                        if (i == 99) {
                            // 停止
                            Message msg = new Message();
                            msg.what = STOP;
                            mhandler.sendMessage(msg);
                            return;
                        }
                        // 下一个
                        Message msg = new Message();
                        msg.what = NEXT;
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

            }

        });

        mThread.start();
    }

    /**
     * Fills the SSID field from the network the phone is on. If Wi-Fi is off or turning off it
     * shows an error and does nothing more; otherwise a worker waits for Wi-Fi and then updates
     * the UI.
     */
    private void initData() {
        if (wifiHandler == null) {
            wifiHandler = new WifiHandler(Config.this);
        }
        if (wifiHandler.checkState() == WifiManager.WIFI_STATE_DISABLED
                || wifiHandler.checkState() == WifiManager.WIFI_STATE_DISABLING) {

            Toast.makeText(this, getRes(R.string.NetWorkerror), Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Loops without sleeping until Wi-Fi reports enabled or a usable network exists.
                while (wifiHandler.checkState() != WifiManager.WIFI_STATE_ENABLED) {
                    if (wifiHandler.isAvailableNetWork()) {
                        break;
                    }
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ssid1 = wifiHandler.getCurrentWifiInfo().getSSID();
                            // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, so
                            // the quotes are stripped; an empty name makes charAt throw, which
                            // lands in the catch below.
                            if (ssid1.charAt(0) == '\"' && ssid1.charAt(ssid1.length() - 1) == '\"') {
                                ssid1 = ssid1.substring(1, ssid1.length() - 1);
                            }
                            // For this name, ssid and the field are left as they were, and the
                            // configure button then sees no SSID.
                            if (ssid1.equals("wifino1")) {
                                return;
                            }
                            ssid = wifiHandler.getCurrentWifiInfo().getSSID();
                            if (ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
                                ssid = ssid.substring(1, ssid.length() - 1);
                            }
                            et_ssid.setText(ssid);
                            SharedPreferences pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
                            if (pre != null) {
                                // The saved password is filled in only when the saved SSID equals
                                // the current one; the SSID itself is saved only in onBackPressed.
                                if (ssid.equals(pre.getString("ssid", null))) {
                                    String password = pre.getString("pass", "");
                                    et_pwd.setText(password);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(Config.this, getRes(R.string.NetWorkerror), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * The server connection is released and closed before each attempt, including retries;
     * onResume or MyThread reopens it later.
     */
    private void startConfig() {
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        startThreadConfig();
    }

    /**
     * Any previous attempt is stopped first, so only one ConfigureThread is listening on the
     * shared UDP client at a time.
     */
    private void startThreadConfig() {
        releaseThread();
        configThread = new ConfigureThread(wifiHandler,
                new ClientWiFiConfigCmd().getSendCmd(new WifiInformation(ssid, pwd)), udpClient);
        udpClient.setMyUDPServerListerner(configThread);
        // Sets the DSSID to the fixed name "NetworkPlug" on the configure thread before it starts.
        configThread.setDSSID("NetworkPlug");
        configThread.setListerner(Config.this);
        configThread.stopFlag = false;
        configThread.start();
    }

    /**
     * Sets stopFlag before interrupting, so the thread can see the stop request even if it was not
     * blocked.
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
     * Joins the colon-separated parts, each padded to two digits, and appends one "00" when there
     * are fewer than six parts. For example, "11:22:33:44:55" gives "1122334455" plus "00", which
     * is "112233445500", and "1:a:2:b:3:c" gives "010a020b030c".
     */
    public static String getMACAddress(String mac) {
        String[] temp = mac.split(":");
        String st = "";
        for (int i = 0; i < temp.length; i++) {
            st = st + format2numberString(temp[i]);
        }
        if (temp.length < 6) {
            System.out.println("读取到mac的最后两位数为空，用“00”补齐！");
            st = st + "00";
        }
        System.out.println("Mac 地址为： " + st);
        return st;
    }

    /**
     * Pads to two characters: "" becomes "00", "7" becomes "07", "ab" stays as is, and anything
     * longer returns null.
     */
    private static String format2numberString(String number) {
        switch (number.length()) {
            case 0:
                number = "00";
                break;
            case 1:
                number = "0" + number;
                break;
            case 2:
                break;
            default:
                number = null;
        }
        return number;
    }

    /**
     * Posts to the UI thread because it is called from MyThread. The positive button opens the
     * system Wi-Fi settings screen.
     */
    private void showDialog2WifiSetting() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Util.showAlertDialog(Config.this, getRes(R.string.NetWorkerror), null, getRes(R.string.Setting),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }, getRes(R.string.cancel), null);
            }
        });

    }

    @Override
    protected void onStart() {
        if (wifiHandler == null) {
            wifiHandler = new WifiHandler(Config.this);
        }
        // The Wi-Fi lock is taken for the visible lifetime and released in onStop, so the radio
        // stays up during configuration and reconnect.
        wifiHandler.createWifiLock("SmartSocket");
        wifiHandler.acquireWifiLock();
        // The SSID is refreshed on every start, so returning from system Wi-Fi settings picks up
        // the new network.
        initData();
        super.onStart();
    }

    @Override
    protected void onStop() {
        System.out.println("onstop");
        if (wifiHandler == null) {
            wifiHandler = new WifiHandler(Config.this);
        }
        wifiHandler.releaseWifiLock();
        // Undoes the keep-screen-on flag that onResume adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.out.println("ondestroy");
        // Skipped when the UDP socket failed to open in onCreate.
        if (udpClient != null) {
            udpClient.stopReciveThread();
            udpClient.closeSocket();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the configure button, this also saves the typed SSID, which later lets initData
        // restore the password for that network.
        final SharedPreferences pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
        pwd = et_pwd.getText().toString();
        if (cb_rememberpsw.isChecked()) {
            pre.edit().putBoolean("isrmb", true).putString("pass", pwd).putString("ssid", et_ssid.getText().toString()).commit();
        } else {
            pre.edit().putBoolean("isrmb", false).putString("pass", pwd).putString("ssid", et_ssid.getText().toString()).commit();
        }
        if (cb_showpsw.isChecked()) {
            pre.edit().putBoolean("isshow", true).commit();
        } else {
            pre.edit().putBoolean("isshow", false).commit();
        }
        System.out.println("onbackpress");
        Intent intent = new Intent();
        intent.setClass(Config.this, com.dorbevik.SmartSocket.SocketControlActivity.class);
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
        // Reconnects to the server on resume only when no configure thread is in the RUNNABLE
        // state and the helper reports no connection.
        if ((configThread == null || configThread.getState() != Thread.State.RUNNABLE)
                && !PublicCmdHelper.getInstance().isConnected()) {
            Log.i("onResume", "OnReusme");
            initServerConnect();
        }
        super.onResume();
    }

    // 设备未响应
    @Override
    public void deviceNoRespond() {
        // Uses the same retry rule as configFail(String): with configTimes at 0, 1 and 2 a new
        // attempt starts, and at 3 the failure dialog appears; the log prints the number of the
        // attempt that is starting.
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
                    Util.showAlertDialog(context, null, getRes(R.string.FailDevicenorespond), getRes(R.string.OK), new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After giving up, the OK button sends the phone back to its own
                            // Wi-Fi.
                            reconnect2OurWifi();

                            dialog.dismiss();
                        }
                    }, null, null);
                    System.out.println("deviceNoRespond");
                }
            });
        }
    }

    @Override
    public void configFinish() {
        // Stops the attempt and clears the wait UI, then rejoins the phone's Wi-Fi; the server
        // login happens later inside MyThread if a MAC was captured.
        releaseThread();
        cancelProgressAndTimer();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Config.this, getRes(R.string.ConfigFinish),
                        Toast.LENGTH_SHORT).show();
                System.out.println("configFinish");
            }
        });

        reconnect2OurWifi();

    }

    @Override
    public void getRemoteWifiInfo(WifiInfo info) {
        try {
            // A null or malformed BSSID is caught here and leaves any earlier macAddress in place.
            macAddress = getMACAddress(info.getBSSID());
            System.out.println("macAddress:" + macAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
                    Util.showAlertDialog(context, null, msg, getRes(R.string.OK), new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
        // Unlike configFinish, this does not clear the wait dialog here; MyThread clears it once
        // its wait ends.
        releaseThread();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Config.this, getRes(R.string.SmartSocketsuccessfullysynced),
                        Toast.LENGTH_SHORT).show();
            }
        });
        System.out.println("configSuccess");
        reconnect2OurWifi();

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
                // This dialog only dismisses; unlike the timeout and failure cases, it does not
                // reconnect the phone to its own Wi-Fi.
                Util.showAlertDialog(context, null, getRes(R.string.FailNotfounddevice), getRes(R.string.OK), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null);
            }
        });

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

                Util.showAlertDialog(context, null, getRes(R.string.ConnectDeviceTimeout), getRes(R.string.OK), new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reconnect2OurWifi();
                        dialog.dismiss();
                    }
                }, null, null);

            }
        });

    }

    @Override
    public void configSuccess(String BSSID) {
        // Records the device MAC before the common success path, so MyThread will log in to the
        // server afterward.
        macAddress = getMACAddress(BSSID);
        configSuccess();
    }

    @Override
    String getRes(int id) {
        return getResString(this, id);
    }

    public static String getResString(Context context, int id) {
        Resources res = context.getResources();
        return res.getString(id);
    }

    @Override
    public void configFail(int error_code) {
        // Maps the numeric error to a message resource through the error_msg table; a code outside
        // that table throws.
        configFail(getRes(ConfigErrorMessage.error_msg[error_code]));
    }

    /**
     * Rejoins the phone's Wi-Fi after configuration, then waits for a usable network and starts
     * the server login. It stops early once isStop is set by reconnect2OurWifi.
     */
    class MyThread extends Thread {
        public boolean isStop = false;

        @Override
        public void run() {
            if (wifiHandler == null)
                return;

            wifiHandler.startScan();
            if (ssid != null) {
                // An empty password means an open network; otherwise WPA is tried first and WEP as
                // the fallback, and the settings dialog is shown if both fail.
                if (pwd == null || pwd.length() == 0) {
                    System.out.println("Reconnect2 pwd: " + pwd);
                    if (!wifiHandler.connetionConfiguration(wifiHandler.createWifiInfo(ssid, pwd,
                            WifiHandler.WifiCipherType.WIFICIPHER_NOPASS))) {
                        cancelProgressAndTimer();
                        showDialog2WifiSetting();
                        return;
                    }
                } else {
                    configuration = wifiHandler.createWifiInfo(ssid, pwd, WifiHandler.WifiCipherType.WIFICIPHER_WPA);
                    System.out.println("WPA 连接方式");
                    if (!wifiHandler.connetionConfiguration(configuration)) {
                        configuration = wifiHandler.createWifiInfo(ssid, pwd, WifiHandler.WifiCipherType.WIFICIPHER_WEP);
                        System.out.println("WEP 连接方式");
                        if (!wifiHandler.connetionConfiguration(configuration)) {
                            cancelProgressAndTimer();
                            showDialog2WifiSetting();
                            return;
                        }
                    }
                }
            }

            try {
                System.out.println("sleeping  " + 3000);
                // An interrupt here is only logged; the isStop check at the top of the loop
                // handles a stop request.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int t = 0;
            boolean isOk = false;
            // Polls every 2 seconds; after 14 polls, about 28 seconds plus the 3-second wait, it
            // gives up. An interrupt does not count as a poll.
            while (!isOk) {
                if (isStop) {
                    cancelProgressAndTimer();
                    return;
                } else if (wifiHandler.isAvailableNetWork()) {
                    isOk = true;
                    break;
                } else if (t >= 14) {// 28 seconds
                    break;
                }
                try {
                    Thread.sleep(2000L);
                    t++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (isStop) {
                        cancelProgressAndTimer();
                        return;
                    }
                }

                System.out.println("Connecting wifi....");
            }

            cancelProgressAndTimer();
            if (isOk) {

                System.out.println("Connect wifi success!" + "isOk");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a MAC there is no device to register, so it only reports that
                        // Wi-Fi is connected.
                        if (macAddress != null) {
                            initServerConnect();

                        } else {
                            cancelProgressAndTimer();
                            Util.showToast1(context, getRes(R.string.Connectedwifisuccess));
                        }
                    }
                });
                return;
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pb.setVisibility(View.INVISIBLE);
                        tv_pb.setVisibility(View.INVISIBLE);
                    }
                });
                showDialog2WifiSetting();
            }
            System.out.println("重连失败，wifi超时");

        }
    }
}
