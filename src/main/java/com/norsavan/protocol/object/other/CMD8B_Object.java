/*
 * Command object for switching off the lamps of a device group, identified by its group ID.
 */
package com.norsavan.protocol.object.other;

/**
 * CMDByte=0x8B（分组灯具关闭操作）
 */
public class CMD8B_Object extends CommandObject {

	/**
	 * CMDByte=0x8B（分组灯具关闭操作）
	 */
	private static final long serialVersionUID = 4112589237752193247L;

	public CMD8B_Object(byte CMDByte, String groupId) {
		super();
		// For example, (byte)0x8B is -117 as a signed byte and becomes 139 after the mask.
		this.CMDByte = CMDByte & 0xFF;
		this.groupId = groupId;
	}

	public String groupId;

}
