/*
 * Logs an account in and, once the session is ready, opens SocketControlActivity. onCreate
 * installs the command listener on the shared PublicCmdHelper, reads the host settings and wires
 * the views. It then restores the first saved account and logs it in at once when auto-login is
 * stored. login() checks the fields, stores the account and connects through initServerConnect.
 * Failures arrive in the handler callback, which closes the wait dialog and shows the error, and
 * success ends in initView.
 */
package com.dorbevik.SmartSocket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.CMDReceiveListenerImpl;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.List;

/**
 * Launcher: logs the stored or typed account in. The account is saved before connecting, because
 * receiveCmd74 sends CMD02 from the first stored record. It stays at the bottom of the stack, so
 * logout and the other screens come back here with CLEAR_TOP.
 */
public class LoginActivity extends ParActivity {
	private EditText et_account;
	private EditText et_psw;
	private CheckBox cb_remember;
	private CheckBox cb_autologin;
	private Button btn_login;
	private Button btn_register;
	private Button btn_forgot_pwd;
	/**
	 * True for the two seconds after a first Back press. A second press within that window leaves
	 * the screen.
	 */
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Set before login() can run further down, so the helper already has its receive listener
		// when a connection starts.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		Util.initHostAndPort(this);
		findView();
		initHandlerCallbackListerner();
		initViewListener();
		List<UserAccount> records = new DbHelper(context).getUserAccountRecords();
		if (records.size() > 0) {
			UserAccount ua = records.get(0);
			// The fields are filled when either flag is set, so an auto-login record with remember
			// off still shows the account. Each box shows only its own flag.
			if (ua.remenber == 1 || ua.isAutoLogin == 1) {
				et_account.setText(ua.getUserAccount());
				et_psw.setText(ua.getUserPassword());
				cb_remember.setChecked(ua.remenber == 1);
				cb_autologin.setChecked(ua.isAutoLogin == 1);
			}
			// Auto-login goes through the same login() as the button, using the fields just filled
			// from the record.
			if (ua.isAutoLogin == 1) {
				login();
			}
		}
	}

	private void findView() {
		et_account = (EditText) findViewById(R.id.et_account);
		et_psw = (EditText) findViewById(R.id.et_psw);
		cb_remember = (CheckBox) findViewById(R.id.cb_remember);
		cb_autologin = (CheckBox) findViewById(R.id.cb_autologin);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_forgot_pwd = (Button) findViewById(R.id.btn_forgot_pwd);
	}

	private void initViewListener() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, Register1Activity.class));
			}
		});
		btn_forgot_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, Fgtpsw1Activity.class));
			}
		});
	}

	private void login() {
		// The account is trimmed but the password is kept exactly as typed, so spaces in a
		// password count.
		String account = et_account.getText().toString().trim();
		String psw = et_psw.getText().toString();
		if (account.equals("")) {
			Util.showToast(context, R.string.Accountnotbenull);
		} else if (psw.equals("")) {
			Util.showToast(context, R.string.Passwordcannotbeempty);
		} else {
			UserAccount ua = new UserAccount();
			ua.setUserName(account);
			ua.setUserPassword(psw);
			// The flags are stored as 1 or 0, the same form onCreate reads back.
			ua.remenber = cb_remember.isChecked() ? 1 : 0;
			ua.isAutoLogin = cb_autologin.isChecked() ? 1 : 0;
			new DbHelper(context).saveUserAccountRecord(ua);
			GlobalData.ua = ua;
			initServerConnect();
		}
	}

	private void initHandlerCallbackListerner() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case -3:// 登录失败
					cancelProgressDialog();
					Util.showToast2(context, GlobalData.CODE_ERROR_USER_PASS_ERROR);
					break;
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if (msg.obj instanceof CMDFF_ServerException) {
						Util.showToast2(context, ((CMDFF_ServerException) msg.obj).code);
					}
					break;
				}
			}
		});
	}

	/**
	 * Both error cases close the wait dialog and cancel the shared TimerTaskHelper timer together,
	 * so neither stays active after a failed attempt.
	 */
	private void cancelProgressDialog() {
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	/** Called once the devices and their timers are in. */
	@Override
	void initView() {
		startActivity(new Intent(LoginActivity.this, SocketControlActivity.class));
	}

	/**
	 * The first press sets isExit, shows a hint and posts a reset for 2000 ms later. Example:
	 * presses at 0 s and 1.5 s leave the screen, but with presses at 0 s and 2.5 s the second one
	 * only shows the hint again.
	 */
	@Override
	public void onBackPressed() {
		if (isExit) {
			super.onBackPressed();
		} else {
			isExit = true;
			Util.showToast(context, R.string.Taptwicetoexit);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
	}
}
