/*
 * Collects the emailed verification code on the second registration screen and sends it with the
 * uuid taken from the launching intent. Next checks the field, then either sends CMD71 on an open
 * connection or starts a connection through the base class; receiveCmd74 sends the same command
 * from the stored fields. Server replies come through the handler callback registered with
 * ParActivity and are dispatched on msg.arg1. A success reply starts Register3Activity with email,
 * vcode and uuid, and an exception reply shows the server's code as a toast.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD71_VerifyCode;
import com.norsavan.protocol.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

/**
 * Second registration step. It sends the entered verification code with the uuid from the intent.
 * On reply 0x72 it opens Register3Activity and passes on email, vcode and uuid.
 */
public class Register2Activity extends ParActivity {
	private Button btn_next;
	private ImageButton btn_back;
	private EditText et_code;
	/**
	 * Read from the intent extras in onCreate and reused for every CMD71 this screen sends.
	 */
	public String uuid = null;
	/**
	 * Holds the trimmed code from the last Next press, so a resend and the next screen both use
	 * exactly that value.
	 */
	public String vcode = null;
	private String email = null;
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("oncreate", "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2_layout);
		// getExtras() returns null for an intent with no extras, so the launcher must supply email
		// and uuid or the next line throws.
		Bundle bundle = this.getIntent().getExtras();
		email = bundle.getString("email");
		uuid = bundle.getString("uuid");

		findView();
		initData();
		initHandlerCallbackListerner();
		initViewListener();
	}

	private void findView() {
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		et_code = (EditText) findViewById(R.id.et_code);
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

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the emptiness check and before any connection attempt, so
				// receiveCmd74 can send it afterwards.
				vcode = et_code.getText().toString().trim();
				if ("".equals(et_code.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), getRes(R.string.Verificationcodecannotbeempty),
							Toast.LENGTH_SHORT).show();
				} else {
					if (PublicCmdHelper.getInstance().isConnected()) {
						CMD71_VerifyCode cmd71 = new CMD71_VerifyCode(uuid, vcode);
						PublicCmdHelper.getInstance().sendCmd(cmd71);
					} else {
						// This press sends nothing itself; the stored vcode is what receiveCmd74
						// later puts into CMD71.
						initServerConnect();
					}
				}
			}
		});
	}

	/**
	 * Closes the screen and also dismisses any wait dialog and timeout timer left by a pending
	 * request.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		cancelProgressDialog();
		Log.v("back", "back");
	}

	private void initHandlerCallbackListerner() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// msg.arg1 holds the reply code. 0x72 (the code was verified) advances to the
				// password step, and 0xff may carry a CMDFF_ServerException in msg.obj.
				switch (msg.arg1) {
				case CMD72_ServerVerifyCodeSucc.Command:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("email", email);
					bundle.putString("vcode", vcode);
					bundle.putString("uuid", uuid);
					intent.putExtras(bundle);
					intent.setClass(Register2Activity.this, Register3Activity.class);
					startActivity(intent);
					// no break: also closes the wait dialog below
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
						final CMDFF_ServerException cmdff = (CMDFF_ServerException) msg.obj;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Only the server's numeric code is passed to the toast helper, on
								// the UI thread.
								Util.showToast2(context, cmdff.code);
							}
						});
					}
					cancelProgressDialog();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Dismisses the wait dialog and stops the timeout timer. Both helpers are reached statically
	 * or through a singleton, not through this activity.
	 */
	private void cancelProgressDialog() {
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	void initView() {

	}

	/**
	 * Builds the same CMD71 as the Next button from the uuid and vcode fields, without checking
	 * the connection first.
	 */
	@Override
	void receiveCmd74() {
		CMD71_VerifyCode cmd71 = new CMD71_VerifyCode(uuid, vcode);
		PublicCmdHelper.getInstance().sendCmd(cmd71);
		System.out.println("Register2Activity::receive01_doLogin");
	}

	/**
	 * Stops the socket thread, closes the socket, and clears the timer and dialog. notNetWork is
	 * called only when Util.detect reports no network.
	 */
	@Override
	void receiveE1_connectFail() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelWaitDialog();
		if (!Util.detect(this)) {
			notNetWork();
			return;
		}
	}

	@Override
	String getRes(int id) {
		return getResString(this, id);
	}
	
	/**
	 * Looks up a string resource through the given context's Resources; getRes calls it with this
	 * activity.
	 */
	public static String getResString(Context context, int id) {
		Resources res = context.getResources();
		return res.getString(id);
	}

}
