/*
 * Password-recovery success signal with no payload: encode produces only CMDByte, decode reads
 * array[0] and skips any further bytes, and null input yields null.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Use to return the find back password request is success.
 */
public class CMD65_ServerForgetPassSucc extends ServerCommand {
	public static final byte Command = (byte)0x65;
	public CMD65_ServerForgetPassSucc() {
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
