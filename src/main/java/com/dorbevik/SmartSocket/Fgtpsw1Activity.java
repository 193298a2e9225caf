/*
 * First step of password recovery: the user enters an email, and the app asks the server for a
 * verification code with CMD62. A CMD63 reply carries a value kept as uuid. The email and uuid
 * then travel as Intent extras to Fgtpsw2Activity, so the keys "email" and "uuid" must match what
 * that screen reads. When no connection is up, Next starts one. The overridden hooks receiveCmd74
 * and receive01_doLogin resend CMD62 from the stored email field.
 */
package com.dorbevik.SmartSocket;

import android.annotation.SuppressLint;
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

import com.norsavan.protocol.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.norsavan.protocol.cmd.server.CMD63_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.CMDReceiveListenerImpl;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

public class Fgtpsw1Activity extends ParActivity {
	private ImageButton btn_back;
	private Button btn_next;
	private EditText et_email;
	public String email=null;
	private String uuid=null;
	boolean isExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgtpsw1_layout);
		// A new CMDReceiveListenerImpl replaces whatever listener the shared helper held, and the
		// online-check timer is started before the views are wired.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().isWait3sToFreshView=true;
		PublicCmdHelper.getInstance().openTimer2judgeDeviceOnline();
		findView();
		initHandlerCallbakListener();
		initViewListener();
	}
	@SuppressLint("WorldWriteableFiles")
	private void findView() {
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_email=(EditText)findViewById(R.id.et_email);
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
				// The trimmed email is kept on the field because the resend hooks below read it
				// from there.
				email=et_email.getText().toString().trim();
				if("".equals(email)){
					Toast.makeText(getApplicationContext(), getRes(R.string.Emailcannotbeempty), 0).show();
				}else{
					// Static host and port are reset to null and 0 on every valid Next click,
					// whether or not a connection already exists.
					PublicCmdHelper.host=null;
					PublicCmdHelper.port=0;
					if(PublicCmdHelper.getInstance().isConnected()){
						// The same email is passed as both constructor arguments.
						CMD62_ForgetPassWithVerifySetup1 cmd62=new CMD62_ForgetPassWithVerifySetup1(email, email);
						PublicCmdHelper.getInstance().sendCmd(cmd62);
						
					}else{
						initServerConnect();
					}
				}
			}
		});	
	}
	private void initHandlerCallbakListener(){
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch(msg.arg1){
				case CMD63_ServerReturnValidateCode.Command:
					// With a null payload, uuid is cleared and the screen stays where it is; the
					// wait dialog is not dismissed on this path.
					if(msg.obj!=null){
						
						Util.showToast1(context, getRes(R.string.VerifyCodehasbeensend));
						uuid=msg.obj.toString();
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("email", email);
						bundle.putString("uuid", uuid);
						intent.putExtras(bundle);
						cancelProgressDialog();//dismiss the waiting dialog
						intent.setClass(Fgtpsw1Activity.this, Fgtpsw2Activity.class);
						
						startActivity(intent);
					}else{
						uuid=null;
					}
					
					break;
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if(null!=msg.obj 
							&& msg.obj instanceof CMDFF_ServerException){
						CMDFF_ServerException cmdff=(CMDFF_ServerException)msg.obj;
						 // Code 0x16 leaves the case before any toast, after the dialog has
						 // already been dismissed by the call above.
						 if(cmdff.code==0x16){
							 break;
						 }
						 Util.showToast2(context, cmdff.code);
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

	@Override
	void receiveCmd74() {
		if(PublicCmdHelper.getInstance().isConnected()){
			CMD62_ForgetPassWithVerifySetup1 cmd62=new CMD62_ForgetPassWithVerifySetup1(email, email);
			PublicCmdHelper.getInstance().sendCmd(cmd62);
		}else{
			initServerConnect();//->connect server
		}
	}

	@Override
	void receive01_doLogin() {
		CMD62_ForgetPassWithVerifySetup1 cmd62=new CMD62_ForgetPassWithVerifySetup1(email, email);
		PublicCmdHelper.getInstance().sendCmd(cmd62);
	}

	@Override
	void receiveE1_connectFail() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelWaitDialog();
		if(!Util.detect(this)){
			notNetWork();
		}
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
