/*
 * Gives command 0x09 the same Device-only body as 0x07 by inheriting encode, decode and toString
 * from CMD07_ServerRespondDeviceStatus.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.Device;

public class CMD09_ServerControlResult extends CMD07_ServerRespondDeviceStatus {
	// 指令代码
	public static final byte Command = (byte) 0x09;

	public CMD09_ServerControlResult() {
		// The implicit super() has already set CMDByte to 0x07; this assignment has to follow it
		// to switch the instance to 0x09.
		CMDByte = Command;
	}
	public CMD09_ServerControlResult(Device status) {
		CMDByte = Command;
		this.status = status;
	}
	
	

	@Override
	public String toString() 
	{
		return super.toString();
	}
}
