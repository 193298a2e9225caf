/*
 * Lets the user change the account name. A save click sends CMD14 with an old value built from
 * GlobalData.Oldname and a new value holding the typed name, both carrying the current password.
 * On the CMD15 reply, changeAccount writes the new name to the local account record and to
 * GlobalData, and the settings screen is brought back. Server exceptions are shown as toasts.
 */
package com.dorbevik.SmartSocket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.object.UserInfo;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.UserAccount;
import com.dorbevik.SmartSocket.util.DbHelper;
import com.dorbevik.SmartSocket.util.Util;

public class BindingActivity extends ParActivity {
	private String newname;
	private ImageButton btn_back;
	private TextView tv_newname;
	private TextView tv_save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without loaded device data, it goes to login and finishes instead of building the
		// screen.
		if(GlobalData.infos==null){
			startActivity(new Intent(context,LoginActivity.class));
			finish();
		}else{
		setContentView(R.layout.bindingaccount_layout);
		findView();
		initView();
		initHandlerCallbakListener();
		}
	}

	private void initHandlerCallbakListener() {
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case CMD15_ServerModifyUserResult.Command: // 用户信息修改成功
					Util.showToast1(context, getRes(R.string.Bindindaccountsuccessfully));
					// Updates local data before leaving so SettingActivity already sees the new
					// name in GlobalData.
					changeAccount();
					Intent intent=new Intent(BindingActivity.this,SettingActivity.class);
					// If SettingActivity is already in the task, the activities above it are
					// closed rather than stacked under a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					BindingActivity.this.finish();
					break;
				case CMDFF_ServerException.Command & 0xFF: // 服务器异常
					if(msg.obj!=null&&msg.obj instanceof CMDFF_ServerException)
					{
						final CMDFF_ServerException cmdff = (CMDFF_ServerException)msg.obj;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Util.showToast2(context, cmdff.code);}
						});
					}
					break;

				}
			}
		});
	}
	
	private void findView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_binding);
		tv_save=(TextView) findViewById(R.id.btn_save);
		tv_newname = (TextView) findViewById(R.id.et_bindingaccount);
	}

	@Override
	void initView() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input of only spaces is rejected and nothing is sent.
				newname = tv_newname.getText().toString().trim();
				if (newname.equals("")) {
					Util.showToast1(context, getRes(R.string.Namecannotbeempty));
				} else {
					// Old and new records share the same password and differ only in name; their
					// other fields are empty or zero.
					UserInfo us = new UserInfo(GlobalData.Oldname,
							GlobalData.ua.pass, "", "", "", 0.0, 0);
					UserInfo us2 = new UserInfo(newname, GlobalData.ua.pass, "",
							"", "", 0.0, 0);
					CMD14_ModifyUserInfo cmd3 = new CMD14_ModifyUserInfo();
					cmd3.modifyType = 0; // 0  用户名
					cmd3.oldValue = us;
					cmd3.value = us2;
					
					PublicCmdHelper.getInstance().sendCmd(cmd3);
				}
			}
		});
	}
	/*导入DB的个人信息更新 */
	private synchronized void changeAccount(){
  	DbHelper dbHelper = new DbHelper(context);
		// The first stored record is treated as the current account. Its password and remember
		// flag are copied into a new record under the new name, with auto-login set to 0.
		UserAccount ua = dbHelper.getUserAccountRecords().get(0);
		String pass=ua.getUserPassword().toString();
		int remember=ua.remenber;
		UserAccount temp = new UserAccount();
		temp.setUserName(newname);
		temp.setUserPassword(pass);
		temp.remenber = remember;
		temp.isAutoLogin=0;
		dbHelper.saveUserAccountRecord(temp);
		// Replaces the global account and name so the next change sends the new name as the old
		// value.
		GlobalData.ua = temp;
		GlobalData.Oldname = newname;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finish after the default back handling.
		finish();
	}
	
	@Override
	String getRes(int id) {
		return getResString(BindingActivity.this,id);
	}

	public static String getResString(Context ctx,int id){
		Resources res = ctx.getResources();
		return res.getString(id);
	}
}
