/*
 * Handles a toggle on a four-outlet group's switch, whose tag indexes GlobalData.mygroupInfos4. On
 * the UI thread, a non-empty group's new state is the opposite of the switch's checked state. Each
 * online device in the group has all four outlets set to that state, and its own status is sent in
 * a CMD8D_ControlGroupDevice for the group id, one command per online device. Offline devices are
 * skipped, so if none is online the switch and isPower stay as they were.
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

public class WiperSwitchListener_group2 implements WiperSwitch.OnChangedListener{
	private Context context ;
	public int count = 0;
	
	public WiperSwitchListener_group2(Context context){
		this.context = context;
	}
	@Override
	public void OnChanged(final WiperSwitch wiperSwitch, boolean checkState) {
		final int pos = (Integer) wiperSwitch.getTag();
		
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CMD8D_ControlGroupDevice cmd8d;
				MyGroupInfo mygroupInfo = GlobalData.mygroupInfos4.get(pos);
		
				Log.v("checkState", wiperSwitch.getChecked()+"");
				DeviceStatus deviceStatuss;
				if(GlobalData.mygroupInfos4.get(pos).deviceList.size() == 0){
					Util.showToast(context, R.string.Nodeviceinthegroup);
					return;
				}
				// The group's new state is decided once, and every online device gets it.
				boolean wasOn = wiperSwitch.getChecked();
				// wasOn is read before the loop because setChecked inside it changes the switch;
				// reading getChecked per device would alternate the state, e.g. off, on, off for
				// three devices.
				for(int i = 0;i<GlobalData.mygroupInfos4.get(pos).deviceList.size();i++){
					// Each list entry must be a DeviceStatus whose power list has at least four
					// entries, since indexes 0 to 3 are written.
					deviceStatuss = (DeviceStatus) GlobalData.mygroupInfos4.get(pos).deviceList.get(i);
					// only online devices are switched
					if(!deviceStatuss.onLine){
						continue;
					}
					if(wasOn){
						
						// These writes change the status objects stored in GlobalData, so the
						// group's kept device states match what is sent.
						deviceStatuss.power.get(0).on = false;
						deviceStatuss.power.get(1).on = false;
						deviceStatuss.power.get(2).on = false;
						deviceStatuss.power.get(3).on = false;
	                  
					  wiperSwitch.setChecked(false);
					  GlobalData.mygroupInfos4.get(pos).isPower = false;
				    }else{
				    	
				    	deviceStatuss.power.get(0).on = true;
						deviceStatuss.power.get(1).on = true;
						deviceStatuss.power.get(2).on = true;
						deviceStatuss.power.get(3).on = true;
				    	
				    	wiperSwitch.setChecked(true);
					    GlobalData.mygroupInfos4.get(pos).isPower = true;
				   }
					// Each command carries one device's status, so a group with three online
					// devices sends three commands.
					cmd8d  = new CMD8D_ControlGroupDevice(mygroupInfo.groupId , deviceStatuss ,0,null,null); 
					PublicCmdHelper.getInstance().sendCmd(cmd8d);//通过主线程发送命令
				}
				
				
			}
		});
		
	}
	

}
