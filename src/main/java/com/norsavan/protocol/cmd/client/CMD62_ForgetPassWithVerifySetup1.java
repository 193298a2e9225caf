/*
 * Carries a username and an email as the JSON body of command 0x62. encode serializes this object
 * with the expose-configured Gson, and packCommand puts the command byte in front. decode parses
 * the bytes after the first byte into a temporary instance, copies its two fields into this one
 * and returns this.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 62
 * <br>Direction : C -> S
 * <br>Description : 密码重置前准备
 * </p>
 *
 */
public class CMD62_ForgetPassWithVerifySetup1 extends ClientCommand {

	/**
	 * Hexadecimal 0x62, decimal 98.
	 */
	public static final byte Command = 0x62;
	@Expose public String username;
	@Expose public String email;

	public CMD62_ForgetPassWithVerifySetup1() {
		super();
		this.CMDByte = Command;
	}

	public CMD62_ForgetPassWithVerifySetup1(String username, String email) {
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
		// The bytes after the command byte are the JSON, read with the platform default charset. A
		// null array already returned null above, while an empty array fails earlier, at data[0].
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		// Gson fills a fresh instance, and only username and email are copied from it, so this
		// object's CMDByte keeps the value read from the packet.
		CMD62_ForgetPassWithVerifySetup1 object = gson.fromJson(json, CMD62_ForgetPassWithVerifySetup1.class);
		this.username = object.username;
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
