/*
 * Links a SceneDevice with a Device held as ctrlinfo; toString nests both objects' own text inside
 * parentheses.
 */
package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

/** 场景设备信息 */
public class SceneDeviceInfo extends BaseProtocolObject {
	
	private static final long serialVersionUID = 3797156345538526847L;

	/**场景设备*/
	public SceneDevice scenedev;
	/**设备控制信息*/
	public Device ctrlinfo;
	
	public SceneDeviceInfo() {
		super();
	}

	/**
	 * Both references are stored as given; either may be null, and toString then prints null for
	 * it.
	 */
	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		super();
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("scenedev:").append(scenedev);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		sb.append(")");
		return sb.toString();
	}

}
