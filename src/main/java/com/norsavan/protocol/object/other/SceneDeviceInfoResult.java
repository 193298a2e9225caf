/*
 * Result of setting one device in a scene. It extends SceneDeviceInfo rather than ServerResult, so
 * it declares its own success flag.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

public class SceneDeviceInfoResult extends SceneDeviceInfo {

	/**
	 * 0x3D-0xAD
	 */
	private static final long serialVersionUID = -4566426896855607606L;

	public SceneDeviceInfoResult() {
		super();
	}

	/**
	 * scenedev and ctrlinfo are fields inherited from SceneDeviceInfo; only result is declared
	 * here.
	 */
	public SceneDeviceInfoResult(boolean result, SceneDevice scenedev,
			Device ctrlinfo) {
		super();
		this.result = result;
		this.ctrlinfo = ctrlinfo;
		this.scenedev = scenedev;
	}

	public boolean result;

}
