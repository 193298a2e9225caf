/*
 * Reports the result of deleting a normal device with CMD27's fields, JSON wrapper, encode and
 * decode. Only the command byte 0x29 differs.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.NormalDevice;

public class CMD29_ServerDelNormalDeviceResult extends
		CMD27_ServerAddNormalDeviceResult {
	public static final byte Command = 0x29;

	public CMD29_ServerDelNormalDeviceResult() {
		super();
		this.CMDByte = CMD29_ServerDelNormalDeviceResult.Command;
	}

	public CMD29_ServerDelNormalDeviceResult(boolean result, NormalDevice info) {
		super();
		// Overwrites the 0x27 set by super().
		this.CMDByte = CMD29_ServerDelNormalDeviceResult.Command;
		this.result = result;
		this.device = info;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
