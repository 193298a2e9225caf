/*
 * Command object for setting the devices a scene mode contains. It carries an unsigned command
 * byte and a list of scene-device entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneDeviceInfo;

import java.util.List;

public class CMD3D_Object extends CommandObject {

	/**
	 * CMDByte=0x3D（设置情景模式包含的设备）
	 */
	private static final long serialVersionUID = 685856621627718019L;

	/**
	 * Stores the list reference directly after masking the byte.
	 */
	public CMD3D_Object(byte CMDByte, List<SceneDeviceInfo> sceneDeviceList) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.sceneDeviceList = sceneDeviceList;
	}

	public List<SceneDeviceInfo> sceneDeviceList;

}
