/*
 * Encodes and decodes command 0x64, whose JSON body carries a username, email, uuid, code and
 * password. encode serializes this object with the expose-configured Gson behind the command byte.
 * decode copies all five fields from a parsed instance into this one and returns it. Debug logging
 * and toString both keep the password out of their output.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 64
 * <br>Direction : C -> S
 * <br>Description : 密码重置
 * </p>
 *
 */
public class CMD64_ForgetPassWithVerifySetup2 extends ClientCommand {

	/**
	 * 0x64 is 100 in decimal.
	 */
	public static final byte Command = 0x64;
	@Expose public String username;
	@Expose public String email;
	@Expose public String uuid;
	@Expose public String code;
	@Expose public String password;

	public CMD64_ForgetPassWithVerifySetup2() {
		super();
		this.CMDByte = Command;
	}

	/**
	 * This form leaves password null, which toString then prints as null.
	 */
	public CMD64_ForgetPassWithVerifySetup2(String username, String email, String uuid, String code) {
		this.CMDByte = Command;
		this.username = username;
		this.email = email;
		this.uuid = uuid;
		this.code = code;
	}
	
	/**
	 * Here password is the third argument, ahead of uuid and code. All five are strings, so
	 * passing them in the wrong order still compiles.
	 */
	public CMD64_ForgetPassWithVerifySetup2(String username, String email, String password, String uuid, String code) {
		this.CMDByte = Command;
		this.username = username;
		this.email = email;
		this.password = password;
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
		this.CMDByte = data[0];
		// The JSON starts after the one command byte and uses the platform default charset. An
		// empty array has already thrown at data[0].
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// the JSON carries the password, so its content is not logged
			Log2.log(getClass().getName() + "Read JSON string is :\n[" + json.length() + " chars hidden]", Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		// Parsing into a separate instance and copying from it lets decode fill the receiving
		// object in place and return it to the caller.
		CMD64_ForgetPassWithVerifySetup2 object = gson.fromJson(json, CMD64_ForgetPassWithVerifySetup2.class);
		this.username = object.username;
		this.email = object.email;
		this.password = object.password;
		this.uuid = object.uuid;
		this.code = object.code;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:").append(this.username);
		sb.append(", email:").append(this.email);
		sb.append(", password:").append(this.password == null ? null : "***");
		sb.append(", uuid:").append(this.uuid);
		// uuid and code print as given; only the password is masked.
		sb.append(", code:").append(this.code);
		return sb.toString();
	}
}
