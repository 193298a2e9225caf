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
	/**
	 * The message is just the command byte; decode ignores any later bytes.
	 */
	@Override
	public final byte[] encode() {
		return new byte[]{CMDByte};
	}
	@Override
	public final ServerCommand decode(byte[] array) {
		CMD61_ServerForgetPwdResponse command = this;
		if(array == null) {
			command = null;
		} else {
			CMDByte = array[0];
		}
		return command;
	}
	@Override
	public String toString() {
		return "";
	}
}
