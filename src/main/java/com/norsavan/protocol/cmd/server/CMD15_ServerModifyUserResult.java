/*
 * Reports a user-details change under command 0x15, reusing the flag-plus-UserInfo body and codec
 * of CMD03_ServerLoginRespond unchanged.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.UserInfo;

public class CMD15_ServerModifyUserResult extends CMD03_ServerLoginRespond {
	// 指令代码
	public static final byte Command = (byte) 0x15;

	public CMD15_ServerModifyUserResult() {
		CMDByte = Command;
	}

	public CMD15_ServerModifyUserResult(boolean result, UserInfo info) {
		// Overwrites the 0x03 that the implicit super() call stored, so encode sends 0x15.
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
