/*
 * Reports a device deletion under command 0x11 with the same flag-plus-Device body as 0x0F,
 * inheriting encode and decode from CMD0F_ServerAddSlaveDeviceResult.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.Device;

public class CMD11_ServerDelDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {
	// 指令代码
	public static final byte Command = (byte) 0x11;

	public CMD11_ServerDelDeviceResult() {
		CMDByte = Command;
	}
	public CMD11_ServerDelDeviceResult(boolean result, Device status)  
	{
		// Follows the implicit super(), which set 0x0F, and switches CMDByte to 0x11.
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public String toString() 
	{
		return super.toString();
	}
}
