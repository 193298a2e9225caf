/*
 * Username-check command carried by its command byte alone: encode returns one byte, decode stores
 * array[0] and ignores the rest, and a null array gives null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Use to check a username is used or not.
 */
public class CMD67_ServerCheckUsernameAvailable extends ServerCommand {
	public static final byte Command = (byte)0x67;
	public CMD67_ServerCheckUsernameAvailable() {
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
