/*
 * Returns a validate-code uuid by inheriting the final encode and decode of CMD63 unchanged; only
 * CMDByte differs, set to 0x69, so encoded frames start with that byte.
 */
package com.norsavan.protocol.cmd.server;

/**
 * Use to return the validate code uuid.
 */
public class CMD69_ServerReturnValidateCode extends CMD63_ServerReturnValidateCode {
	public static final byte Command = (byte)0x69;
	public CMD69_ServerReturnValidateCode() {
		CMDByte = Command;
	}
	public CMD69_ServerReturnValidateCode(String uuid) {
		CMDByte = Command;
		this.uuid = uuid;
	}
	@Override
	public String toString() {
		return super.toString();
	}
}
