/*
 * Wraps one username in command 0x66. encode serializes the object through the expose-configured
 * Gson and packs it behind the command byte. decode strips that byte, parses the rest, copies the
 * username into this instance and returns it. Unlike the password commands, the full JSON is
 * logged at debug level.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 66
 * <br>Direction : C -> S
 * <br>Description : 检测用户名是否可用
 * </p>
 *
 */
public class CMD66_CheckUsername extends ClientCommand {

	/**
	 * 0x66 is 102 in decimal.
	 */
	public static final byte Command = 0x66;
	@Expose public String username;

	public CMD66_CheckUsername() {
		super();
		this.CMDByte = Command;
	}

	public CMD66_CheckUsername(String username) {
		this.CMDByte = Command;
		this.username = username;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String json = gson.toJson(this);
		// The isLoggable check keeps the message string from being built when LEVEL_DEBUG is off.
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
		// The first byte replaces CMDByte with the value received. A zero-length array throws
		// here, because only null is checked.
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		CMD66_CheckUsername object = gson.fromJson(json, CMD66_CheckUsername.class);
		// Only username is taken from the parsed copy. If the JSON has no such key, Gson leaves
		// the field null and that null is copied.
		this.username = object.username;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:").append(this.username);
		return sb.toString();
	}
}
