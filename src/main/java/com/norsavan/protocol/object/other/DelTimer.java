/*
 * Request to delete a timer, identified by its schedule ID string.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

public class DelTimer extends BaseProtocolObject {
	/**
	 * 0x3E
	 */
	private static final long serialVersionUID = 8748116963656367738L;

	public DelTimer() {
		super();
	}

	public DelTimer(String schedid) {
		super();
		this.schedid = schedid;
	}

	public String schedid;
}
