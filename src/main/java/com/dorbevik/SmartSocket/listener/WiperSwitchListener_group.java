/*
 * Handles a toggle on a group's switch, whose tag indexes GlobalData.mygroupInfos1. On the UI
 * thread, a non-empty group takes the opposite of the switch's current checked state. A fresh
 * DeviceStatus carries the new power value, the switch and the group's isPower are updated, and
 * one CMD8D_ControlGroupDevice for the group id is sent. The devices' own status objects and
 * online state are neither read nor changed here.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norsavan.protocol.cmd.client.CMD8D_ControlGroupDevice;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.Util;

public class WiperSwitchListener_group implements WiperSwitch.OnChangedListener{
	private Context context ;
	
	public WiperSwitchListener_group(Context context){
		this.context = context;
	}
	@Override
	public void OnChanged(final WiperSwitch wiperSwitch, boolean checkState) {
		final int pos = (Integer) wiperSwitch.getTag();

		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CMD8D_ControlGroupDevice cmd8d ;
				// This new DeviceStatus has only its power set, and it stands for the state the
				// whole group should take.
				DeviceStatus deviceStatuss = new DeviceStatus();
				MyGroupInfo mygroupInfo = GlobalData.mygroupInfos1.get(pos);
				
				Log.v("checkState", wiperSwitch.getChecked()+"");
				
				// An empty group shows a toast and keeps its switch and isPower as they are.
				if(GlobalData.mygroupInfos1.get(pos).deviceList.size() == 0){
					Util.showToast(context, R.string.Nodeviceinthegroup);
					return;
				}
				// The switch's checked state, not checkState or isPower, is read as the group's
				// current state; e.g. a checked switch sends power off and becomes unchecked.
				if(wiperSwitch.getChecked()){
					deviceStatuss.setPower(false);
					wiperSwitch.setChecked(false);
					GlobalData.mygroupInfos1.get(pos).isPower = false;
				}
				else{
					
					deviceStatuss.setPower(true);
					wiperSwitch.setChecked(true);
					GlobalData.mygroupInfos1.get(pos).isPower = true;
				}
				cmd8d  = new CMD8D_ControlGroupDevice(mygroupInfo.groupId , deviceStatuss , 0,null ,null); 
				PublicCmdHelper.getInstance().sendCmd(cmd8d);//通过主线程发送命令
			}
		});
		
	}
	

}
