/*
 * Verify-code success signal with no payload: encode yields only CMDByte, decode keeps array[0]
 * and skips the rest, and null input returns null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

public class CMD72_ServerVerifyCodeSucc extends ServerCommand {
	public static final byte Command = (byte)0x72;
	public CMD72_ServerVerifyCodeSucc() {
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
