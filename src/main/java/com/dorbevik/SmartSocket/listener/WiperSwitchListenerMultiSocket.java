/*
 * Handles a toggle on one outlet of the single multi-socket device held in GlobalData.infos14,
 * where the switch's tag gives the outlet index rather than a device index. On the UI thread, if
 * the device is online, the chosen outlet is flipped and the switch is redrawn to match. The whole
 * status, with every outlet, is then sent as CMD08_ControlDevice. Otherwise a toast is shown.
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

public class WiperSwitchListenerMultiSocket implements WiperSwitch.OnChangedListener{
	private Context context ;
	
	public WiperSwitchListenerMultiSocket(Context context){
		this.context = context;
	}
	@Override
	public void OnChanged(final WiperSwitch wiperSwitch, boolean checkState) {
		// The tag must be an Integer from 0 to 3 when the list is built here with four entries;
		// the online check applies to the whole device, not to the outlet.
		final int pos = (Integer) wiperSwitch.getTag();
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(GlobalData.infos14.deviceStatus.onLine){
					changeMacState(wiperSwitch, pos);
		        }
		        else {
		        	Util.showToast(context, R.string.Notonline);
		        }
			}
		});
		
	}
	
	void changeMacState(WiperSwitch wiperSwitch, int pos){
		// A device with no outlet list yet gets four, off, so the flip below turns pos on.
		if(GlobalData.infos14.deviceStatus.power == null){
			GlobalData.infos14.deviceStatus.power = new ArrayList<Power>();
			for (int i = 0; i < 4; i++) {
				GlobalData.infos14.deviceStatus.power.add(new Power(i, false));
			}
			wiperSwitch.setChecked(true);
		}
		
		// e.g. tag 2 with outlet 2 on turns only outlet 2 off, and the other outlets keep their
		// state in the sent command.
		if(GlobalData.infos14.deviceStatus.power.get(pos).on){
			GlobalData.infos14.deviceStatus.power.get(pos).on = false;	
			wiperSwitch.setChecked(false);
		}
		else{
			GlobalData.infos14.deviceStatus.power.get(pos).on = true;
			wiperSwitch.setChecked(true);
		}
		GlobalData.switchmanu = true;
		System.out.println("switchmanu: " +GlobalData.switchmanu);
		PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(GlobalData.infos14.deviceStatus));
		
	}

}
