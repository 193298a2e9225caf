/*
 * Server idle command 0xFB whose encoded form is only the single command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * 服务器空命令，只包含命令字节
 */
public class CMDFB_ServerIdle extends ServerCommand {
	
	public static final byte Command = (byte) 0xFB;
	
	
	public CMDFB_ServerIdle(){
		super.CMDByte = Command;
	}

	@Override
	public final byte[] encode() {
		return new byte[]{super.CMDByte};
	}

	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// Bytes after the first are ignored, and the first is stored without a check that it is
		// 0xFB.
		super.CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}
}
