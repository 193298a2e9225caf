/*
 * Device status query that reuses the control result's final encode and decode with its mac, sn
 * and hexstr fields; only CMDByte differs and is set to 0x57.
 */
package com.norsavan.protocol.cmd.server;

public class CMD57_ServerQueryDeviceStatus extends CMD55_ServerControlResult {
	public static final byte Command = (byte)0x57;
	public CMD57_ServerQueryDeviceStatus() {
		CMDByte = Command;
	}
	public CMD57_ServerQueryDeviceStatus(String mac, String sn, String hexstr) {
		CMDByte = Command;
		this.mac = mac;
		this.sn = sn;
		this.hexstr = hexstr;
	}
	@Override
	public String toString() {
		return super.toString();
	}
}
