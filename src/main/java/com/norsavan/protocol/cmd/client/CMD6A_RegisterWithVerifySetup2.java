/*
 * Encodes and decodes command 0x6A, whose JSON body carries username, password, phone, email, uuid
 * and code. encode serializes this object with the expose-configured Gson and places it after the
 * command byte. decode parses the remaining bytes into a fresh instance and copies all six fields
 * into this one. Debug logging reports only the JSON length, and toString masks the password.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 6A
 * <br>Direction : C -> S
 * <br>Description : 用户注册
 * </p>
 *
 */
public class CMD6A_RegisterWithVerifySetup2 extends ClientCommand {

	/**
	 * 0x6A is 106 in decimal.
	 */
	public static final byte Command = 0x6A;
	@Expose public String username;
	@Expose public String password;
	@Expose public String phone;
	@Expose public String email;
	@Expose public String uuid;
	@Expose public String code;

	public CMD6A_RegisterWithVerifySetup2() {
		super();
		this.CMDByte = Command;
	}

	/**
	 * All six arguments are strings, in the order username, password, phone, email, uuid, code.
	 * Swapping two of them compiles without any warning.
	 */
	public CMD6A_RegisterWithVerifySetup2(String username, String password, String phone, String email,
			String uuid, String code) {
		this.CMDByte = Command;
		this.username = username;
		this.password = password;
		this.phone = phone;
		this.email = email;
		this.uuid = uuid;
		this.code = code;
	}

	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String json = gson.toJson(this);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// the JSON carries the password, so its content is not logged
			Log2.log(getClass().getName() + "Generate JSON string is :\n[" + json.length() + " chars hidden]", Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(this.CMDByte, json);
	}

	@Override
	public final ClientCommand decode(byte[] data) {
		if (data == null) {
			return null;
		}
		// The received command byte is stored unchecked. An empty array throws
		// ArrayIndexOutOfBoundsException here.
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// the JSON carries the password, so its content is not logged
			Log2.log(getClass().getName() + "Read JSON string is :\n[" + json.length() + " chars hidden]", Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		// Any key missing from the JSON comes back null and overwrites whatever this object held
		// before.
		CMD6A_RegisterWithVerifySetup2 object = gson.fromJson(json, CMD6A_RegisterWithVerifySetup2.class);
		this.username = object.username;
		this.password = object.password;
		this.phone = object.phone;
		this.email = object.email;
		this.uuid = object.uuid;
		this.code = object.code;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:").append(this.username);
		// The password is masked only when set; phone, email, uuid and code print in full.
		sb.append(", password:").append(this.password == null ? null : "***");
		sb.append(", phone:").append(this.phone);
		sb.append(", email:").append(this.email);
		sb.append(", uuid:").append(this.uuid);
		sb.append(", code:").append(this.code);
		return sb.toString();
	}
}
