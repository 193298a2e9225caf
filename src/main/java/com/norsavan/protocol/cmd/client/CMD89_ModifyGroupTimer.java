/*
 * Client command 0x89 that reuses the group-timer payload, JSON encoding and decoding of
 * CMD85_AddGroupTimer and differs only in its command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.SNDeviceTypeObject;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

import java.util.List;

public class CMD89_ModifyGroupTimer extends CMD85_AddGroupTimer {

	public static final byte Command = (byte)0x89;

	public CMD89_ModifyGroupTimer() {
		super();
		this.CMDByte = Command;
	}

	/**
	 * Calls the no-arg parent constructor, which sets 0x85, then overwrites the byte with 0x89
	 * before filling the six fields.
	 */
	public CMD89_ModifyGroupTimer(String groupId, TimerTask schedinfo, Device ctrlinfo, int controlType, List<Integer> deviceTypeList, List<SNDeviceTypeObject> snTypeList) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
		this.controlType = controlType;
		this.deviceTypeList = deviceTypeList;
		this.snTypeList = snTypeList;
	}
}
