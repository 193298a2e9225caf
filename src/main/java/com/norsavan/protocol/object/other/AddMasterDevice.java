/*
 * Request body for adding a master device, holding a password, MAC, name, place and switch count.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * 0x20-0xA1
 */
public class AddMasterDevice extends BaseProtocolObject {

	/**
	 * 0xA1
	 */
	private static final long serialVersionUID = 7485988411445653408L;

	public AddMasterDevice() {
		super();
	}

	/**
	 * Stores every argument without checks; switchCount is a plain int, so zero or negative values
	 * pass through.
	 */
	public AddMasterDevice(String pass, String mac, String name, String place,
			int switchCount) {
		super();
		this.pass = pass;
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.switchCount = switchCount;
	}

	public String pass;
	public String mac;
	public String name;
	public String place;
	public int switchCount;

	/**
	 * Prints "***" in place of a non-null pass and "null" when it is absent, so the password text
	 * never appears in the string.
	 */
	@Override
	public String toString() {
		return "pass:" + (pass == null ? null : "***") + ", mac:" + mac + ", name:" + name + ", place:"
				+ place + ", switchCount:" + switchCount;
	}
}
