/*
 * Delete-scene-device result that inherits the final encode and decode of the add result
 * unchanged; only CMDByte differs, so frames built from it carry 0x39 as their first byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

public class CMD39_ServerDelSceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {
	public static final byte Command = (byte)0x39;

	public CMD39_ServerDelSceneDeviceResult() {
		CMDByte = Command;
	}
	public CMD39_ServerDelSceneDeviceResult(boolean result, SceneDevice scenedev, Device ctrlinfo) {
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
