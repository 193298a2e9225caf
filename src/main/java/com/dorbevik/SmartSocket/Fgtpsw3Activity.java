/*
 * Final recovery step: the user sets and confirms a new password. It is sent as CMD64 together
 * with the email, uuid and vcode carried over from the earlier screens. On CMD65 success the email
 * and new password become GlobalData.ua and are saved to the local database before the app returns
 * to LoginActivity. The OK button and both resend hooks build CMD64 from the same fields, so psw
 * holds whatever the last OK click read.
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

import com.norsavan.protocol.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.norsavan.protocol.cmd.server.CMD65_ServerForgetPassSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

public class Fgtpsw3Activity extends ParActivity {
	private ImageButton btn_back;
	private Button btn_OK;
	private EditText et_setpsw;
	private EditText et_confirmpsw;
	public String email=null;
	public String uuid=null;
	public String vcode=null;
	public String psw=null;
	public String cpsw=null;
	
	boolean isExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgtpsw3_layout);
		// email, uuid and vcode arrive from Fgtpsw2Activity's extras under matching keys.
		Bundle bundle=getIntent().getExtras();
		email=bundle.getString("email");
		uuid=bundle.getString("uuid");
		vcode=bundle.getString("vcode");
		findView();
		initHandlerListener();
		initViewListener();
	}
	private void findView(){
		btn_OK=(Button)findViewById(R.id.btn_OK);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_setpsw=(EditText)findViewById(R.id.et_setpswf);
		et_confirmpsw=(EditText)findViewById(R.id.et_confirmpsw);
	}
	@Override
	void receive01_doLogin() {
		// The email is passed twice, as in CMD62, followed by the new password, the uuid and the
		// code.
		CMD64_ForgetPassWithVerifySetup2 cmd64=new CMD64_ForgetPassWithVerifySetup2(email, email, psw, uuid, vcode);
		PublicCmdHelper.getInstance().sendCmd(cmd64);
	}
	@Override
	void receiveCmd74() {
		if(PublicCmdHelper.getInstance().isConnected()){
			CMD64_ForgetPassWithVerifySetup2 cmd64=new CMD64_ForgetPassWithVerifySetup2(email, email, psw, uuid, vcode);
			PublicCmdHelper.getInstance().sendCmd(cmd64);
		}else{
			initServerConnect();
		}
		
	}
	private void initViewListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this screen; unlike Fgtpsw2Activity, it does not dismiss the
				// dialog or cancel the timer.
				finish();
			}
		});
		btn_OK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// psw and cpsw keep the raw text while the checks below use trimmed text. For
				// example, "abc " and "abc" pass the match check, yet the password sent is "abc "
				// with its trailing space.
				psw=et_setpsw.getText().toString();
				cpsw=et_confirmpsw.getText().toString();
				if("".equals(et_setpsw.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), getRes(R.string.Passwordcannotbeempty), 0).show();
				}else{
					if("".equals(et_confirmpsw.getText().toString().trim())){
						Toast.makeText(getApplicationContext(), getRes(R.string.Confirmpasswordcannotbeempty), 0).show();
					}else{
						if(et_confirmpsw.getText().toString().trim().equals(et_setpsw.getText().toString().trim())){
							if(PublicCmdHelper.getInstance().isConnected()){
								CMD64_ForgetPassWithVerifySetup2 cmd64=new CMD64_ForgetPassWithVerifySetup2(email, email, psw, uuid, vcode);
								PublicCmdHelper.getInstance().sendCmd(cmd64);
							}else{
								initServerConnect();
							}	
						}else{
							Toast.makeText(getApplicationContext(), getRes(R.string.Passwordandconfirmpasswordarenotthesame), 0).show();
						}
					}	
				}
			}
		});
	}
	private void initHandlerListener(){
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch(msg.arg1){
				case CMD65_ServerForgetPassSucc.Command:
					// The account name is the recovery email. isAutoLogin is not touched on this
					// new object, unlike in the change-password flow.
					UserAccount ua=new UserAccount();
					ua.name=email;
					ua.pass=psw;
					GlobalData.ua=ua;
					DbHelper dbHelper=new DbHelper(context);
					dbHelper.saveUserAccountRecord(ua);
					TimerTaskHelper.getInstance().cancelTimer();
					Util.cancelWaitDialog();
					Intent intent=new Intent(Fgtpsw3Activity.this,LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes the recovery screens sitting above an
					// existing LoginActivity in the task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					cancelProgressDialog();//cancel wait dialog
					Util.showToast1(context, getRes(R.string.Passwordfoundsuccessfully));
					break;
				// The masked label matches the low byte of the exception command. Any CMDFF
				// payload has its code shown through Util.showToast2, and the dialog and timer are
				// cleared in every case.
				case CMDFF_ServerException.Command & 0xFF:
					cancelProgressDialog();
					if(null!=msg.obj 
							&& msg.obj instanceof CMDFF_ServerException){
						final CMDFF_ServerException cmdff=(CMDFF_ServerException)msg.obj;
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
	String getRes(int resid) {
		return getResString(this, resid);
	}
	public static String getResString(
			Context context ,int resid) {
		Resources res = context.getResources();
		return res.getString(resid);
	} 
}
