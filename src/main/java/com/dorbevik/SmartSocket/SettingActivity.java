/*
 * The settings screen is built only when a session exists; otherwise it hands over to
 * LoginActivity and finishes. It shows the stored account name and e-mail and binds each control
 * to its target. open() links controls to other screens, showText() links them to text dialogs,
 * and logout goes through a confirmation dialog whose OK calls logout().
 */
package com.dorbevik.SmartSocket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbevik.SmartSocket.other.GlobalData;

/**
 * Settings tab: the account and its e-mail, password change, account binding, help, about and
 * logout.
 */
public class SettingActivity extends ParActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because of the else, no layout or listeners are set up on a screen that is already
		// finishing.
		if (GlobalData.infos == null) {
			startActivity(new Intent(context, LoginActivity.class));
			finish();
		} else {
			setContentView(R.layout.setting_layout);
			((TextView) findViewById(R.id.textView4)).setText(GlobalData.Oldname);
			((TextView) findViewById(R.id.tv_email)).setText(GlobalData.Email);
			open(R.id.btn_cgpsw, ChangepswActivity.class);
			open(R.id.btn_binding, BindingActivity.class);
			open(R.id.ly_socket, SocketControlActivity.class);
			open(R.id.ly_multisocket, MultiSocketControlActivity.class);
			showText(R.id.btn_help, R.string.Help);
			showText(R.id.btn_about, R.string.Aboutus);
			findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel has no listener and only dismisses the dialog, so only OK ends the
					// session.
					new AlertDialog.Builder(context).setTitle(getRes(R.string.warning))
							.setMessage(getRes(R.string.Suretologout))
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									logout();
								}
							}).setNegativeButton(R.string.cancel, null).show();
				}
			});
		}
	}

	/**
	 * Each call captures its own target class, so every listener opens a different screen.
	 */
	private void open(int id, final Class<?> activity) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, activity));
			}
		});
	}

	/**
	 * Help and About show the same message, the app name followed by its version. Only the title,
	 * taken from the resource passed in, differs.
	 */
	private void showText(int id, final int title) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle(title)
						.setMessage(getRes(R.string.app_name) + " " + getRes(R.string.Version))
						.setPositiveButton(R.string.ok, null).show();
			}
		});
	}
}
