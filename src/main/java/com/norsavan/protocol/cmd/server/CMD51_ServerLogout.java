/*
 * Logout command with no payload: encode emits just the command byte, and decode reads only the
 * first byte and ignores any bytes after it.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

public class CMD51_ServerLogout extends ServerCommand {
	public static final byte Command = (byte)0x51;
	public CMD51_ServerLogout() {
		CMDByte = Command;
	}
	@Override
	public final byte[] encode() {
		return new byte[]{CMDByte};
	}
	@Override
	public final ServerCommand decode(byte[] array) {
		if(array == null) {
			return null;
		} else {
			CMDByte = array[0];
		}
		return this;
	}
	@Override
	public String toString() {
		return "";
	}
}
