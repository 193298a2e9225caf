/*
 * Forget-password response made of the command byte alone: encode emits a single byte, decode
 * keeps array[0] and ignores the rest, and a null array returns null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Use to return the forget password result.
 */
public class CMD61_ServerForgetPwdResponse extends ServerCommand {
	public static final byte Command = (byte)0x61;
	public CMD61_ServerForgetPwdResponse() {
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
