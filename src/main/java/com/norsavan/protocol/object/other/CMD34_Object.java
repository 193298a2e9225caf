/*
 * Command object for the device list query, holding nothing but the command byte.
 */
package com.norsavan.protocol.object.other;

/**
 * CMDByte=0x34（查询设备列表操作）
 */
public class CMD34_Object extends CommandObject {

	/**
	 * CMDByte=0x34（查询设备列表操作）
	 */
	private static final long serialVersionUID = 8329372134130380542L;

	public CMD34_Object(byte CMDByte) {
		super();
		// For example, (byte)0x34 is 52 both before and after the mask.
		this.CMDByte = CMDByte & 0xFF;
	}

}
