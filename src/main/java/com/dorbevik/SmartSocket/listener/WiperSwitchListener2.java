/*
 * Handles a toggle on a four-outlet device's switch, whose tag indexes GlobalData.infos4. On the
 * UI thread, an online device has all four outlets turned off if any of them was on, or all turned
 * on if none was. The switch then shows the result, and the status is sent as CMD08_ControlDevice.
 * An offline device gets only a toast. The count field is shared across calls and holds a tally
 * only while changeMacState runs.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.Activity;
import android.content.Context;

import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.object.Power;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;

public class WiperSwitchListener2 implements WiperSwitch.OnChangedListener {
	private Context context;
	/**
	 * Tally of outlets that are on; both branches reset it to 0 after the decision, so the next
	 * toggle starts counting from zero.
	 */
	public int count = 0;

	public WiperSwitchListener2(Context context) {
		this.context = context;
	}

	@Override
	public void OnChanged(final WiperSwitch wiperSwitch, boolean checkState) {
		// checkState is not used, so the stored outlet states decide the result.
		final int pos = (Integer) wiperSwitch.getTag();

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (GlobalData.infos4.get(pos).deviceStatus.onLine) {
					changeMacState(wiperSwitch, pos);
				} else {
					Util.showToast(context, R.string.Notonline);
				}
			}
		});

	}

	void changeMacState(WiperSwitch wiperSwitch, int pos) {
		// A device with no outlet list yet gets four, off, so the code below turns all on.
		if (GlobalData.infos4.get(pos).deviceStatus.power == null) {
			GlobalData.infos4.get(pos).deviceStatus.power = new ArrayList<Power>();
			for (int i = 0; i < 4; i++) {
				GlobalData.infos4.get(pos).deviceStatus.power.add(new Power(i, false));
			}
			wiperSwitch.setChecked(true);
		}

		// count the outlets that are currently on
		for (int i = 0; i < 4; i++) {
			if (GlobalData.infos4.get(pos).deviceStatus.power.get(i).on) {

				count = count + 1;
			}
		}
		// Any single outlet that is on counts as the device being on, so a partly-on strip goes
		// fully off rather than fully on.
		if (count > 0) {
			GlobalData.infos4.get(pos).deviceStatus.power.get(0).on = false;
			GlobalData.infos4.get(pos).deviceStatus.power.get(1).on = false;
			GlobalData.infos4.get(pos).deviceStatus.power.get(2).on = false;
			GlobalData.infos4.get(pos).deviceStatus.power.get(3).on = false;
			wiperSwitch.setChecked(false);
			count = 0;
		} else {
			GlobalData.infos4.get(pos).deviceStatus.power.get(0).on = true;
			GlobalData.infos4.get(pos).deviceStatus.power.get(1).on = true;
			GlobalData.infos4.get(pos).deviceStatus.power.get(2).on = true;
			GlobalData.infos4.get(pos).deviceStatus.power.get(3).on = true;
			wiperSwitch.setChecked(true);
			count = 0;
		}
		// switchmanu is set to true before the command is sent, as in the other device listeners.
		GlobalData.switchmanu = true;
		System.out.println("switchmanu: " + GlobalData.switchmanu);
		PublicCmdHelper.getInstance().sendCmd(
				new CMD08_ControlDevice(GlobalData.infos4.get(pos).deviceStatus));

	}

}
