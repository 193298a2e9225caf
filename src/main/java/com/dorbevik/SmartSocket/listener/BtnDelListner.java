/*
 * Click handler for a device's delete button. It reads a list position from the clicked view's
 * tag, asks the user to confirm, and on OK sends a delete-device command for the device at that
 * position in GlobalData.infos1.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.norsavan.protocol.cmd.client.CMD10_DelDevice;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;

public class BtnDelListner implements View.OnClickListener {
	private Context context;
	private Handler myHandler = null;

	public BtnDelListner(Context context){
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer position; a missing tag makes the unboxing fail.
		int pos = (Integer)v.getTag();
		deleteDevice(pos);
	}

	// 删除第 pos 号设备
	private void deleteDevice(final int pos){
		new AlertDialog.Builder(context)
			.setTitle(R.string.Deletethedevice)
			.setMessage(R.string.DeletedevicesTheinformationwillbelost)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The position is looked up only when OK is pressed, so it indexes infos1 as
					// the list stands then. Cancel sends nothing.
					String devid = GlobalData.infos1.get(pos).deviceStatus.id;
					CMD10_DelDevice cmd10 = new CMD10_DelDevice(devid);
					PublicCmdHelper.getInstance().sendCmd(cmd10);
				}
			})
			.setNegativeButton(R.string.cancel, null).show();
	}
}
