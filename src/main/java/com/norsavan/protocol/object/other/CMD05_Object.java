/*
 * Command object for the offline status query that also carries a list of devices.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.Device;

import java.util.List;

public class CMD05_Object extends CommandObject {

	/**
	 * CMDByte=0x05（查询离线状态）
	 */
	private static final long serialVersionUID = -7175870990107652097L;

	public CMD05_Object(byte CMDByte, List<Device> deviceList) {
		super();
		// The masked command byte is always between 0 and 255; the device list reference is kept
		// as given.
		this.CMDByte = CMDByte & 0xFF;
		this.deviceList = deviceList;
	}

	public List<Device> deviceList;

}
