/*
 * Implements the first step of registering by email. A click reads the address and sends a CMD68
 * command carrying it in both fields through the shared PublicCmdHelper connection, or starts a
 * server connection when none is open. Replies come back through the handler callback, which
 * switches on msg.arg1. A CMD69 reply with an object supplies a uuid, which is passed with the
 * email to Register2Activity. A CMDFF reply shows its error code. The receiveCmd74 and
 * receive01_doLogin hooks resend CMD68 using the email stored by the click, so they depend on that
 * field being set first.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD68_RegisterWithVerifySetup1;
import com.norsavan.protocol.cmd.server.CMD69_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.CMDReceiveListenerImpl;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

public class Register1Activity extends ParActivity {
	private EditText et_email;
	private Button btn_getvcode;
	private ImageButton btn_back;
	/** email */
	public String email = null;

	private String uuid = null;
	/**
	 * Declared here but never read or written in this class.
	 */
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register1_layout);
		context = Register1Activity.this;
		// A fresh listener is installed on the singleton on every create, so command replies reach
		// this screen's handler rather than one left by an earlier screen.
		PublicCmdHelper.getInstance().setCmdlistener(
				new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().isWait3sToFreshView = false;
		PublicCmdHelper.getInstance().openTimer2judgeDeviceOnline();
		findView();
		initHandlerCallbackListerner();
		initViewListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("onresume", "onresume");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("onrestart", "onrestart");
	}

	private void findView() {
		btn_getvcode = (Button) findViewById(R.id.btn_getvcode);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_email = (EditText) findViewById(R.id.et_email);
	}

	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_getvcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is captured before the field is overwritten below, so the
				// address sent is always the one just typed.
				email = et_email.getText().toString().trim();
				/** 获取自动登录标志以记忆上一次输入的邮箱帐号 */
				SharedPreferences pre = getSharedPreferences("longinvalue",
						MODE_PRIVATE);
				if ("".equals(email)) {
					Toast.makeText(getApplicationContext(),
							getRes(R.string.Emailcannotbeempty),
							Toast.LENGTH_SHORT).show();
				} else {
					/** 将记忆的输入赋值 */
					if (pre != null) {
						// Replaces the visible text with the saved "email" preference, falling
						// back to the typed address when none is stored. The value already held in
						// email is not changed.
						et_email.setText(pre.getString("email", email));
					}
					// The static host and port are reset to null and 0 before every send or
					// connect attempt made from this button.
					PublicCmdHelper.host = null;
					PublicCmdHelper.port = 0;
					if (PublicCmdHelper.getInstance().isConnected()) {
						CMD68_RegisterWithVerifySetup1 cmd68 = new CMD68_RegisterWithVerifySetup1(
								email, email);
						PublicCmdHelper.getInstance().sendCmd(cmd68);
					} else {
						initServerConnect();
					}
				}
			}
		});
	}

	private void initHandlerCallbackListerner() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// msg.arg1 holds the command number of the reply.
				switch (msg.arg1) {
				/** 注册成功 */
				case CMD69_ServerReturnValidateCode.Command:
					// A CMD69 reply with no object clears uuid and stays on this screen.
					if (msg.obj != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.showToast1(context,
										getRes(R.string.VerifyCodehasbeensend));
							}
						});
						// The uuid is the string form of the reply object. It travels to the next
						// screen alongside the email.
						uuid = msg.obj.toString();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("email", email);
						bundle.putString("uuid", uuid);
						intent.putExtras(bundle);
						// The wait dialog and timer are closed before the next screen starts, so
						// neither stays open over it.
						cancelProgressDialog();
						intent.setClass(Register1Activity.this,
								Register2Activity.class);
						startActivity(intent);
					} else {
						uuid = null;
					}
					break;

				/** 异常信息 */
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
						final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
						System.out.println("cmdff.code" + cmdff.code);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.showToast2(context, cmdff.code);
							}
						});
					}
					cancelProgressDialog();
					break;
				}
			}
		});
	}

	@Override
	void receiveCmd74() {
		if (PublicCmdHelper.getInstance().isConnected()) {
			CMD68_RegisterWithVerifySetup1 cmd68 = new CMD68_RegisterWithVerifySetup1(
					email, email);
			PublicCmdHelper.getInstance().sendCmd(cmd68);
		} else {
			initServerConnect();
		}
	}

	/** 把一些不需要的对话框都取消掉 */
	private void cancelProgressDialog() {
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	void initView() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.cancelToast();
		Util.cancelWaitDialog();
	}

	@Override
	void receive01_doLogin() {
		CMD68_RegisterWithVerifySetup1 cmd68 = new CMD68_RegisterWithVerifySetup1(
				email, email);
		PublicCmdHelper.getInstance().sendCmd(cmd68);
		System.out.println("Register1::receive01_doLogin");
	}

	@Override
	void receiveE1_connectFail() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelWaitDialog();
		if (!Util.detect(this)) {
			notNetWork();
		}
	}

	@Override
	String getRes(int id) {
		return getResString(this, id);
	}

	/**
	 * Being static, this method can resolve a string id against any Context. getRes passes this
	 * activity as the Context.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}
}
