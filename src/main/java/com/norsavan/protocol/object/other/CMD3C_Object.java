/*
 * Command object for asking which devices a scene mode contains, keyed by scene ID.
 */
package com.norsavan.protocol.object.other;

/**
 * CMDByte=0x3C（查询情景模式包含的设备信息）
 */
public class CMD3C_Object extends CommandObject {

	/**
	 * CMDByte=0x3C（查询情景模式包含的设备信息）
	 */
	private static final long serialVersionUID = 1107632059877160882L;

	/**
	 * The ID is stored unchecked next to the command byte, which is masked to 0..255.
	 */
	public CMD3C_Object(byte CMDByte, String sceneid) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.sceneid = sceneid;
	}

	public String sceneid;

}
