/*
 * Client command 0x7F with the same group-id and device-id JSON as CMD7D_AddDevice2Group; only the
 * command byte differs.
 */
package com.norsavan.protocol.cmd.client;

public class CMD7F_DelDeviceFromGroup extends CMD7D_AddDevice2Group {

	public static final byte Command = (byte)0x7F;

	public CMD7F_DelDeviceFromGroup() {
		super();
		// Replaces the 0x7D that the parent constructor just set.
		this.CMDByte = Command;
	}

	public CMD7F_DelDeviceFromGroup(String groupId, String devid) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.devid = devid;
	}

}
