/*
 * Server reply that pairs the inherited success flag with one Device.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.Device;

public class DeviceResult extends ServerResult {
	/**
	 * 0x21,0x30,0x36,0x41,0x46
	 */
	private static final long serialVersionUID = 5048843984256709182L;

	public DeviceResult() {
		super();
	}

	/**
	 * The argument named status is stored in the field info.
	 */
	public DeviceResult(boolean result, Device status) {
		super();
		this.result = result;
		this.info = status;
	}

	public Device info;

	/**
	 * Extends the parent text, e.g. "result:true, info:(...)"; a null device prints as "null".
	 */
	@Override
	public String toString() {
		return super.toString() + ", info:" + info;
	}
}
