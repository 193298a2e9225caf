/*
 * Sends the 0x03 login-reply body, a flag plus UserInfo, under command 0x0B, inheriting encode and
 * decode from CMD03_ServerLoginRespond.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.UserInfo;

public class CMD0B_ServerRegisterResult extends CMD03_ServerLoginRespond {
	// 指令代码
	public static final byte Command = (byte) 0x0B;

	public CMD0B_ServerRegisterResult() {
		CMDByte = Command;
	}

	public CMD0B_ServerRegisterResult(boolean result, UserInfo info)
	{
		// Runs after the implicit super(), replacing the 0x03 set there with 0x0B.
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}
	
	

	@Override
	public String toString() 
	{
		return super.toString();
	}
}
