/*
 * Carries a username and email as client command 0x60, wrapped in the same ChangePwd and UserInfo
 * payload that the change-password command uses. Encode serializes that wrapper with the
 * type-adapter Gson and prefixes the command byte through packCommand, and decode strips the byte
 * and parses the wrapper back into the two fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.ChangePwd;
import com.google.gson.Gson;

@Deprecated
public class CMD60_ForgetPwd extends ClientCommand {

	/**
	 * Hex literal, so the byte matches the "60" in the class name, not decimal 60.
	 */
	public static final byte Command = 0x60;
	public String username;
	public String email;

	public CMD60_ForgetPwd() {
		super();
		this.CMDByte = Command;
	}

	public CMD60_ForgetPwd(String username, String email) {
		this.CMDByte = Command;
		this.username = username;
		this.email = email;
	}

	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// This reuses the change-password payload with only name and email set, and valicode stays
		// unset.
		ChangePwd changePwd = new ChangePwd();
		UserInfo user = new UserInfo();
		user.name = this.username;
		user.email = this.email;
		changePwd.setUserInfo(user);
		String json = gson.toJson(changePwd);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// Unlike the password commands, the full JSON, email included, is logged at debug
			// level.
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(this.CMDByte, json);
	}

	@Override
	public final ClientCommand decode(byte[] data) {
		// Null yields null, and an empty array fails at data[0]. The JSON after byte 0 is read
		// with the platform default charset.
		if (data == null) {
			return null;
		}
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getTypeAdapterGson();
		ChangePwd changePwd = gson.fromJson(json, ChangePwd.class);
		// Any valicode in the payload is ignored here.
		UserInfo user = changePwd.getUserInfo();
		this.username = user.name;
		this.email = user.email;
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
