/*
 * Request to change a device's name and place, identified by its device ID.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

public class ModifyDevice extends BaseProtocolObject {

	/**
	 * 0x23
	 */
	private static final long serialVersionUID = -2931150774147053463L;

	public ModifyDevice() {
		super();
	}

	/**
	 * Stores all three strings as passed, with no checks.
	 */
	public ModifyDevice(String devid, String name, String place) {
		super();
		this.devid = devid;
		this.name = name;
		this.place = place;
	}

	public String devid;
	public String name;
	public String place;

	@Override
	public String toString() {
		return "devid:" + devid + ", name" + name + ", place:" + place;
	}
}
