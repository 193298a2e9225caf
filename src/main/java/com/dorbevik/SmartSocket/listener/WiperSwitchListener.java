/*
 * Handles a toggle on a single-outlet device's switch, where the switch's tag is the index into
 * GlobalData.infos1. On the UI thread, an online device has its first outlet flipped, the switch
 * is redrawn to match, and the device status is sent as a CMD08_ControlDevice command. An offline
 * device only gets a toast. GlobalData.switchmanu is set to true before each send.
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

public class WiperSwitchListener implements WiperSwitch.OnChangedListener{
	private Context context ;
	
	public WiperSwitchListener(Context context){
		this.context = context;
	}
	@Override
	public void OnChanged(final WiperSwitch wiperSwitch, boolean checkState) {
		// The tag must be an Integer set when the switch is bound, and checkState is ignored, so
		// the stored outlet state alone decides the new state.
		final int pos = (Integer) wiperSwitch.getTag();
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(GlobalData.infos1.get(pos).deviceStatus.onLine){
					changeMacState(wiperSwitch, pos);
		        }
		        else {
		        	Util.showToast(context, R.string.Notonline);
		        }
			}
		});
		
	}
	
	void changeMacState(WiperSwitch wiperSwitch, int pos){
		// A device with no outlet list yet gets one, off, so the flip below turns it on.
		if(GlobalData.infos1.get(pos).deviceStatus.power == null){
			GlobalData.infos1.get(pos).deviceStatus.power = new ArrayList<Power>();
			GlobalData.infos1.get(pos).deviceStatus.power.add(new Power(0, false));
			wiperSwitch.setChecked(true);
		}
		
		// Only outlet 0 is read and flipped, so any further entries in the list keep their state;
		// e.g. on=true becomes false and the switch is unchecked.
		if(GlobalData.infos1.get(pos).deviceStatus.power.get(0).on){
			GlobalData.infos1.get(pos).deviceStatus.power.get(0).on = false;	
			wiperSwitch.setChecked(false);
		}
		else{
			GlobalData.infos1.get(pos).deviceStatus.power.get(0).on = true;
			wiperSwitch.setChecked(true);
		}
		GlobalData.switchmanu = true;
		System.out.println("switchmanu: " +GlobalData.switchmanu);
		// The command carries the status object held in GlobalData, so the flip made above is
		// exactly what gets sent.
		PublicCmdHelper.getInstance().sendCmd(new CMD08_ControlDevice(GlobalData.infos1.get(pos).deviceStatus));
		
	}

}
