/*
 * Packs a username and an email into command 0x68 and reads them back. The layout matches the 0x62
 * command: same field names and the same Gson, so on the wire the two differ only in the first
 * byte. decode copies both fields from a parsed instance into this one.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 68
 * <br>Direction : C -> S
 * <br>Description : 注册前准备
 * </p>
 *
 */
public class CMD68_RegisterWithVerifySetup1 extends ClientCommand {

	/**
	 * 0x68 is 104 in decimal.
	 */
	public static final byte Command = 0x68;
	@Expose public String username;
	@Expose public String email;

	public CMD68_RegisterWithVerifySetup1() {
		super();
		this.CMDByte = Command;
	}

	/**
	 * No explicit super() call, but Java inserts one, so this form starts from the same base state
	 * as the no-argument one.
	 */
	public CMD68_RegisterWithVerifySetup1(String username, String email) {
		this.CMDByte = Command;
		this.username = username;
		this.email = email;
	}

	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String json = gson.toJson(this);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(this.CMDByte, json);
	}

	@Override
	public final ClientCommand decode(byte[] data) {
		if (data == null) {
			return null;
		}
		this.CMDByte = data[0];
		// The JSON is decoded from byte 1 onward with the platform default charset. A non-null but
		// empty array has already failed at data[0].
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		CMD68_RegisterWithVerifySetup1 object = gson.fromJson(json, CMD68_RegisterWithVerifySetup1.class);
		this.username = object.username;
		// Returning this, not the parsed copy, hands the caller the same object it called decode
		// on.
		this.email = object.email;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:").append(this.username);
		sb.append(", email:").append(this.email);
		return sb.toString();
	}
}
