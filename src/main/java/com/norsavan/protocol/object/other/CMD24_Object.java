/*
 * Command object that pairs an unsigned command byte with a device ID string.
 */
package com.norsavan.protocol.object.other;

public class CMD24_Object extends CommandObject {

	private static final long serialVersionUID = 3409439706020514442L;

	/**
	 * The byte is masked to 0..255 before it is stored; devid is kept as given.
	 */
	public CMD24_Object(byte CMDByte, String devid) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.devid = devid;
	}

	public String devid;

}
