/*
 * Lets a logged-in user change the account password. The Save button checks three fields and sends
 * CMD58 through the shared PublicCmdHelper. The handler callback registered on the base activity
 * then reacts to the server's CMD59 success or CMDFF failure. On success the new password goes
 * into GlobalData.ua and the local database, the shared connection is dropped, and the user is
 * sent back to LoginActivity. The newpsw field links the click and the reply, because the handler
 * reads whatever value the last Save click stored.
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

import com.norsavan.protocol.cmd.client.CMD58_ChangePwd;
import com.norsavan.protocol.cmd.server.CMD59_ServerChangePwdResponse;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.dorbevik.SmartSocket.util.Util;

public class ChangepswActivity extends ParActivity {
	private ImageButton btn_back;
	private EditText et_oldpsw;
	private EditText et_newpsw;
	private EditText et_againnewpsw;
	private String oldpsw;
	private String newpsw;
	private String againnewpsw;
	private Button btn_save;
	boolean isExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without GlobalData.infos this screen opens LoginActivity and finishes instead of
		// building the layout, so no views or listeners are set up on that path.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.changepsw_layout);
			findView();
			initView();
			initHandlerCallbackListener();

		}
		
	}
	private void findView(){
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_oldpsw=(EditText)findViewById(R.id.et_oldpsw);
		et_newpsw=(EditText)findViewById(R.id.et_newpsw);
		et_againnewpsw=(EditText)findViewById(R.id.et_againnewpsw);
		btn_save=(Button)findViewById(R.id.btn_save);
	}
	@Override
	void initView() {//->send CMD58
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				oldpsw=et_oldpsw.getText().toString().trim();
				newpsw=et_newpsw.getText().toString().trim();
				againnewpsw=et_againnewpsw.getText().toString().trim();
				if("".equals(et_oldpsw.getText().toString().trim())){
					Util.showToast1(context, getRes(R.string.Oldpasswordcannotbeempty));
				}else{
					if(!"".equals(et_newpsw.getText().toString().trim())){
						if(!"".equals(et_againnewpsw.getText().toString().trim())){
							if(newpsw.equals(againnewpsw)){
								// The arguments are the account name, the new password and the old
								// password, in that order; GlobalData.Oldname supplies the name.
								CMD58_ChangePwd cmd58=new CMD58_ChangePwd(GlobalData.Oldname, newpsw, oldpsw);
								PublicCmdHelper.getInstance().sendCmd(cmd58);
							}else{
								Toast.makeText(getApplicationContext(), getRes(R.string.Newpasswordandagainnewpasswordarenotthesame), 0).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), getRes(R.string.Againnewpasswordcannotbeempty), 0).show();
						}	
					}else{
						Toast.makeText(getApplicationContext(), getRes(R.string.Newpasswordcannotbeempty), 0).show();
					}
				}
			}
		});	
	}
	
	private void initHandlerCallbackListener(){
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch(msg.arg1){
				case CMD59_ServerChangePwdResponse.Command:
					// A fresh UserAccount keeps the current name, takes the new password and has
					// isAutoLogin set to 0 before it replaces GlobalData.ua and is saved.
					UserAccount ua=new UserAccount();
					ua.name=GlobalData.ua.name;
					ua.pass=newpsw;
					ua.isAutoLogin=0;
					GlobalData.ua=ua;
					DbHelper dbHelper=new DbHelper(context);
					dbHelper.saveUserAccountRecord(ua);
					// The thread and socket opened under the old password are released before
					// navigating away.
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					Intent intent=new Intent(ChangepswActivity.this,LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing
					// LoginActivity in the task, this one included.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// runOnUiThread posts the toast to the main thread, whichever thread
					// viewOperator runs on.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Util.showToast1(context, getRes(R.string.PasswordsuccessfullychangedPleaselogbackinnow));
						}
					});
					break;
				// The mask keeps only the low eight bits of the exception command, so this label
				// is compared with arg1 as a byte value.
				case CMDFF_ServerException.Command & 0xFF:
					TimerTaskHelper.getInstance().cancelTimer();
					// The failure toast appears only when the payload is a CMDFF_ServerException,
					// but the dialog and timer are cleared in every case.
					if(null!=msg.obj 
							&& msg.obj instanceof CMDFF_ServerException){
						final CMDFF_ServerException obj=(CMDFF_ServerException)msg.obj;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Util.showToast1(context, getRes(R.string.Failpleasetryagain));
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

	@Override
	 public void onBackPressed() {
	  super.onBackPressed();
	  finish();
	 }
	@Override
	String getRes(int resid) {
		return getResString(this, resid);
	}
	/**
	 * getRes sends the base class's string lookups to this static helper, which reads the string
	 * from the given context's Resources.
	 */
	public static String getResString(
			Context context ,int resid) {
		Resources res = context.getResources();
		return res.getString(resid);
	} 
}
