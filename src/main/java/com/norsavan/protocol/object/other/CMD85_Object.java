/*
 * Payload for setting a timed operation. It combines an optional group ID, a TimerTask schedule, a
 * Device holding the control settings, an integer control type, a list of device type codes and a
 * list of serial-number/type objects. It extends BaseProtocolObject directly and has no command
 * byte.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.SNDeviceTypeObject;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

import java.util.List;

/**
 * CMDByte=0x85（设置定时操作）
 */
public class CMD85_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x85（设置定时操作）
	 */
	private static final long serialVersionUID = 3819503351004524646L;

	/**
	 * Leaves every reference field null and controlType at 0, so callers fill the fields
	 * afterwards.
	 */
	public CMD85_Object() {
		super();
	}

	/**
	 * Copies all six arguments directly and does not check how the lists relate to each other.
	 */
	public CMD85_Object(String groupId, TimerTask schedinfo, Device ctrlinfo,
			int controlType, List<Integer> deviceTypeList,
			List<SNDeviceTypeObject> snTypeList) {
		super();
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
		this.controlType = controlType;
		this.deviceTypeList = deviceTypeList;
		this.snTypeList = snTypeList;
	}

	public String groupId; // 如果是分组操作，是设备分组ID
	public TimerTask schedinfo;
	public Device ctrlinfo;
	public int controlType;
	public List<Integer> deviceTypeList;
	public List<SNDeviceTypeObject> snTypeList;

}
