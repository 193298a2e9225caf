/*
 * Command object for the timer query. It holds an unsigned command byte and a group ID, used when
 * the operation targets a device group, plus a list of devices.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.Device;

import java.util.List;

/**
 * CMDByte=0x84（查询定时操作）
 */
public class CMD84_Object extends CommandObject {

	/**
	 * CMDByte=0x84（查询定时操作）
	 */
	private static final long serialVersionUID = -7459038153132119621L;

	/**
	 * Both the group ID and the device list are kept exactly as passed, so null values stay null.
	 */
	public CMD84_Object(byte CMDByte, String groupId, List<Device> deviceList) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.groupId = groupId;
		this.deviceList = deviceList;
	}

	public String groupId; // 如果是分组操作，是设备分组ID
	public List<Device> deviceList;

}
