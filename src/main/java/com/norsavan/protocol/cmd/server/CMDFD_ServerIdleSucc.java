/*
 * Deprecated idle command 0xFD, encoded as the lone command byte with no payload.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * 服务器空命令，已废弃，只包含命令字节
 */
@Deprecated
public class CMDFD_ServerIdleSucc extends ServerCommand {
	
	public static final byte Command = (byte) 0xFD;
	
	@Deprecated
	public CMDFD_ServerIdleSucc(){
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
		// Only the first byte is read, so any further bytes are ignored, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		super.CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}
}
