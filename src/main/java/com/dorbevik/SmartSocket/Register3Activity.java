/*
 * Final registration step: the user sets and confirms a password, which is sent with the email,
 * uuid and vcode passed on from Register2Activity. OK checks both fields, then sends CMD6A on an
 * open connection or starts a connection, and receiveCmd74 sends the same command from the stored
 * fields. Replies reach the handler callback registered with ParActivity. A success reply stores
 * the new account in GlobalData and the local database, closes the connection and returns to
 * LoginActivity. A server exception is ignored, opens SocketControlActivity or shows a toast,
 * depending on its code.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD6A_RegisterWithVerifySetup2;
import com.norsavan.protocol.cmd.server.CMD6B_ServerRegisterSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

public class Register3Activity extends ParActivity {
	private Button btn_OK;
	private ImageButton btn_back;
	private EditText et_setpsw;
	private EditText et_confirmpsw;
	boolean isExit;
	/**
	 * Its callback only resets isExit and returns false.
	 */
	private Handler mHandler;
	private DbHelper dbHelper;
	public String email = null;
	public String uuid = null;
	public String vcode = null;
	/**
	 * Set by the OK button; the success branch saves this exact value as the account password.
	 */
	public String psw = null;
	public String cpsw = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register3_layout);
		Bundle bundle = this.getIntent().getExtras();
		email = bundle.getString("email");
		uuid = bundle.getString("uuid");
		vcode = bundle.getString("vcode");
		// The inherited context field is what the toast helpers in the reply handler receive.
		context = this;
		findView();
		initData();
		initHandlerCallbackListerner();
		initViewListener();
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				isExit = false;
				return false;
			}
		});
	}

	private void findView() {
		btn_OK = (Button) this.findViewById(R.id.btn_OK);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		et_setpsw = (EditText) findViewById(R.id.et_setpsw);
		et_confirmpsw = (EditText) findViewById(R.id.et_confirmpsw);
	}

	private void initData() {

	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// psw is kept exactly as typed, and the confirmation must match it exactly; only
				// the emptiness checks trim.
				psw = et_setpsw.getText().toString();
				cpsw = et_confirmpsw.getText().toString();
				if ("".equals(et_setpsw.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), getRes(R.string.Passwordcannotbeempty),
							Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(et_confirmpsw.getText().toString().trim())) {
						Toast.makeText(getApplicationContext(), getRes(R.string.Confirmpasswordcannotbeempty),
										Toast.LENGTH_SHORT).show();
					} else {
						// Compared untrimmed, so "abc" and "abc " count as different and show the
						// mismatch toast.
						if (cpsw.equals(psw)) {

							if (PublicCmdHelper.getInstance().isConnected()) {
								// The email is passed twice and an empty string fills the third
								// argument, in the order the CMD6A_RegisterWithVerifySetup2
								// constructor takes them.
								CMD6A_RegisterWithVerifySetup2 cmd6a = new CMD6A_RegisterWithVerifySetup2(email, psw,
										"", email, uuid, vcode);
								PublicCmdHelper.getInstance().sendCmd(cmd6a);
							} else {
								initServerConnect();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									getRes(R.string.Passwordandconfirmpasswordarenotthesame),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	private void initHandlerCallbackListerner() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
						final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
						// Code 0x0C is dropped without a message, and 0x0004 opens
						// SocketControlActivity without finishing this screen. Any other code is
						// shown through Util.showToast2.
						switch (cmdff.code) {
						case 0x0C:
							break;
						case 0x0004:
							startActivity(new Intent(Register3Activity.this, SocketControlActivity.class));
							break;
						default:
							Util.showToast2(context, cmdff.code);
						}
					}
					break;
				// Reached only on the 0x6B success reply; any arg1 other than this and 0xff falls
				// out of the switch with nothing done.
				case CMD6B_ServerRegisterSucc.Command:
					Util.showToast1(context, getRes(R.string.registersuccess));
					UserAccount ua = new UserAccount();
					ua.name = email;
					ua.pass = psw;
					// The new account is kept in GlobalData.ua in memory and is also written
					// through DbHelper.saveUserAccountRecord.
					GlobalData.ua = ua;
					DbHelper dbHelper = new DbHelper(context);
					dbHelper.saveUserAccountRecord(ua);

					Intent intent = new Intent();
					// The registration connection is released and its socket closed before
					// LoginActivity is started.
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					// With CLEAR_TOP, a LoginActivity already in the task is brought forward and
					// the activities above it are closed; finish() closes this one in any case.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(Register3Activity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}
			}
		});
	}

	/**
	 * Unlike the Register2Activity version, this checks the connection again and reconnects rather
	 * than sending straight away.
	 */
	@Override
	void receiveCmd74() {
		if (PublicCmdHelper.getInstance().isConnected()) {
			CMD6A_RegisterWithVerifySetup2 cmd6a = new CMD6A_RegisterWithVerifySetup2(email, psw, "", email, uuid,
					vcode);
			PublicCmdHelper.getInstance().sendCmd(cmd6a);
		} else {
			initServerConnect();
		}

	}

	/**
	 * Same teardown as the error path: the shared wait dialog is dismissed and the TimerTaskHelper
	 * timer is cancelled.
	 */
	private void cancelProgressDialog() {
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	void initView() {

	}

	@Override
	String getRes(int id) {
		return getResString(this, id);
	}
	
	/**
	 * Resolves a string resource through the given context; getRes passes this activity.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}

}
