/*
 * Register success signal with no payload: encode emits a single byte holding CMDByte, decode
 * keeps array[0] and ignores the rest, and null input returns null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Use to return the register result.
 */
public class CMD6B_ServerRegisterSucc extends ServerCommand {
	public static final byte Command = (byte)0x6B;
	public CMD6B_ServerRegisterSucc() {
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
