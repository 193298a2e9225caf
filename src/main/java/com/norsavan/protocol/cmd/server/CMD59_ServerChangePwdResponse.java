/*
 * Change-password response with no payload: encode returns a one-byte array holding CMDByte, and
 * decode reads only array[0], so trailing bytes are ignored and null input gives null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Use to return the change password result.
 */
public class CMD59_ServerChangePwdResponse extends ServerCommand {
	public static final byte Command = (byte)0x59;
	public CMD59_ServerChangePwdResponse() {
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
