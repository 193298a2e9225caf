/*
 * Command object that pairs an unsigned command byte with a device group ID.
 */
package com.norsavan.protocol.object.other;

public class CMD83_Object extends CommandObject {

	/**
	 * 0x83
	 */
	private static final long serialVersionUID = -1583790047528539822L;

	public CMD83_Object(byte CMDByte, String groupId) {
		super();
		// For example, (byte)0x83 is -125 as a signed byte and becomes 131 after the mask.
		this.CMDByte = CMDByte & 0xFF;
		this.groupId = groupId;
	}

	public String groupId; // 如果是分组操作，是设备分组ID

}
