/*
 * Modify-scene-device result that reuses the add result's final encode and decode and its three
 * fields as they are; only CMDByte differs, so encoded frames start with 0x3B.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

public class CMD3B_ServerModifySceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {
	public static final byte Command = (byte)0x3B;
	
	public CMD3B_ServerModifySceneDeviceResult() {
		CMDByte = Command;
	}
	public CMD3B_ServerModifySceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
		CMDByte = Command;
		this.result = result;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	@Override
	public String toString() {
		return super.toString();
	}
}
