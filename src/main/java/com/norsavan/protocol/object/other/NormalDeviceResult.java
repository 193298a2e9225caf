/*
 * Server reply carrying a success flag and a single NormalDevice.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.NormalDevice;

/**
 * 0x73
 */
public class NormalDeviceResult extends ServerResult {

    /**
	 * 0x73
	 */
	private static final long serialVersionUID = -8201580291559403622L;

	public NormalDeviceResult() {
		super();
	}

	/**
	 * The flag goes into the inherited result field; the device may be null.
	 */
	public NormalDeviceResult(boolean result, NormalDevice info) {
		super();
		this.result = result;
		this.info = info;
	}

	public NormalDevice info;
}
