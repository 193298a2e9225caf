/*
 * Request for one device, identified by its ID.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

public class QueryDevice extends BaseProtocolObject {

	public QueryDevice() {
		super();
	}

	public QueryDevice(String devid) {
		super();
		this.devid = devid;
	}

	/**
	 * 0x22
	 */
	private static final long serialVersionUID = -9137967911514205503L;

	public String devid;

	/**
	 * Prints the ID, e.g. "devid:d1"; a null ID prints as "null".
	 */
	@Override
	public String toString() {
		return "devid:" + devid;
	}
}
