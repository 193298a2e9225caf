/*
 * Command object for the offline status query, carrying only the command byte.
 */
package com.norsavan.protocol.object.other;

public class CMD04_Object extends CommandObject {

	/**
	 * 查询离线状态
	 */
	private static final long serialVersionUID = 4330290345655471755L;

	public CMD04_Object(byte CMDByte) {
		super();
		// Masking with 0xFF turns the signed byte into an int from 0 to 255.
		this.CMDByte = CMDByte & 0xFF;
	}

}
