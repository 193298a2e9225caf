/*
 * Second recovery step: sends the code typed by the user as CMD71, together with the uuid received
 * from Fgtpsw1Activity. A CMD72 reply forwards email, vcode and uuid to Fgtpsw3Activity. The
 * button and the receiveCmd74 and receive01_doLogin hooks all build CMD71 from the uuid and vcode
 * fields. A resend therefore carries whatever code the last Next click stored.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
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

public class Fgtpsw2Activity extends ParActivity {
	private ImageButton btn_back;
	private Button btn_next;
	private EditText et_code;
	public String uuid=null;
	public String vcode=null;
	private String email=null;
	boolean isExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgtpsw2_layout);
		// The extras come from Fgtpsw1Activity under "email" and "uuid". The email is not sent on
		// this screen; it is only passed on to the next step.
		Bundle bundle=getIntent().getExtras();
		email=bundle.getString("email");
		uuid=bundle.getString("uuid");
		
		findView();
		initHandlerCallbackListener();
		initViewListener();
	}
	private void findView() {
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_code=(EditText)findViewById(R.id.et_code);
	}
	private void initViewListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is trimmed before it is stored, so resends and the forwarded extras all
				// use the trimmed value.
				vcode=et_code.getText().toString().trim();
				if("".equals(et_code.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), getRes(R.string.Verificationcodecannotbeempty), 0).show();
				}else{
					if(PublicCmdHelper.getInstance().isConnected()){
						CMD71_VerifyCode cmd71=new CMD71_VerifyCode(uuid, vcode);
						PublicCmdHelper.getInstance().sendCmd(cmd71);
					}else{
						initServerConnect();
					}
				}
			}
		});	
	}
	@Override
	void receive01_doLogin() {
		CMD71_VerifyCode cmd71=new CMD71_VerifyCode(uuid, vcode);
		PublicCmdHelper.getInstance().sendCmd(cmd71);
		System.out.println("foget::forget01_doLogin");
	}

	@Override
	void receiveCmd74() {

		if(PublicCmdHelper.getInstance().isConnected()){
			CMD71_VerifyCode cmd71=new CMD71_VerifyCode(uuid, vcode);
			PublicCmdHelper.getInstance().sendCmd(cmd71);
		}else{
			initServerConnect();
		}
	}
	private void initHandlerCallbackListener(){
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch(msg.arg1){
				// These extra keys must match the ones read in Fgtpsw3Activity.onCreate.
				case CMD72_ServerVerifyCodeSucc.Command:
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("email", email);
					bundle.putString("vcode", vcode);
					bundle.putString("uuid", uuid);
					intent.putExtras(bundle);
					intent.setClass(Fgtpsw2Activity.this, Fgtpsw3Activity.class);
					startActivity(intent);
					// falls through to dismiss the wait dialog
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					// The payload is checked on the success path too, so a toast appears only when
					// it holds a CMDFF_ServerException.
					if(null!=msg.obj 
							&& msg.obj instanceof CMDFF_ServerException){
						final CMDFF_ServerException cmdff=(CMDFF_ServerException)msg.obj;
						// The toast is posted to the main thread, and it reports the server's
						// error code through Util.showToast2.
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
	private void cancelProgressDialog(){
		Util.cancelWaitDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	/**
	 * Besides the normal back handling, this dismisses the wait dialog and cancels the timer.
	 */
	@Override
	 public void onBackPressed() {
	  super.onBackPressed();
	cancelProgressDialog();
	 }
	@Override
	String getRes(int resid) {
		return getResString(this, resid);
	}
	public static String getResString(
			Context context ,int resid) {
		Resources res = context.getResources();
		return res.getString(resid);
	} 
}
