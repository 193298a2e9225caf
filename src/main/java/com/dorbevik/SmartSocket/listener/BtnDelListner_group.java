/*
 * Click handler for a group's delete button. It reads a list position from the view's tag, asks
 * the user to confirm, and on OK sends a delete-group command for the group at that position in
 * GlobalData.mygroupInfos1.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norsavan.protocol.cmd.client.CMD77_DelGroup;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;

public class BtnDelListner_group implements View.OnClickListener {

	private Context context;

	public BtnDelListner_group(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer position; a missing tag makes the unboxing fail.
		int pos = (Integer) v.getTag();
		deleteDevice(pos);
	}

	// 删除第 pos 号分组
	private void deleteDevice(final int pos) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.Deletethegroup)
				.setMessage(null)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The group id is read only when OK is pressed, so the position
								// indexes the list as it stands then. Cancel sends nothing.
								String groupid = GlobalData.mygroupInfos1.get(
										pos).groupId;
								CMD77_DelGroup cmd77 = new CMD77_DelGroup(
										groupid);
								PublicCmdHelper.getInstance().sendCmd(cmd77);
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}
}
