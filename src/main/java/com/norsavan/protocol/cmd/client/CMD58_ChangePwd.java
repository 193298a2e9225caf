/*
 * Builds and parses the change-password request, sent as one command byte followed by JSON. encode
 * copies the three fields into a ChangePwd that wraps a UserInfo and serializes it with the
 * type-adapter Gson. decode reads the same shape back, unpacks it into the fields and returns this
 * instance. Debug logging records only the JSON length.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.ChangePwd;
import com.google.gson.Gson;

/**
 * <p>
 * Command ID : 58
 * <br>Direction : C -> S
 * <br>Description : 修改密码
 * </p>
 *
 */
public class CMD58_ChangePwd extends ClientCommand {

	/**
	 * 0x58 is hexadecimal, 88 in decimal, and fits a signed byte without wrapping.
	 */
	public static final byte Command = 0x58;
	public String username;
	public String newPassword;
	public String oldPassword;
	
	public CMD58_ChangePwd() {
		super();
		this.CMDByte = Command;
	}
	
	/**
	 * The implicit super() still runs before these assignments, so both constructors start from
	 * the same base state.
	 */
	public CMD58_ChangePwd(String username,String newPassword,String oldPassword) {
		this.CMDByte = Command;
		this.username = username;
		this.newPassword = newPassword;
		this.oldPassword = oldPassword;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		ChangePwd changePwd = new ChangePwd();
		UserInfo user = new UserInfo();
		user.name = this.username;
		// The new password goes in UserInfo.pass and the old password in the valicode slot; decode
		// below reads them back from exactly these places.
		user.pass = this.newPassword;
		changePwd.setUserInfo(user);
		changePwd.setValicode(oldPassword);
		String json = gson.toJson(changePwd);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// the JSON carries passwords, so its content is not logged
			Log2.log(getClass().getName() + "Generate JSON string is :\n[" + json.length() + " chars hidden]", Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(this.CMDByte, json);
	}

	@Override
	public final ClientCommand decode(byte[] data) {
		if (data == null) {
			return null;
		}
		// The first byte replaces CMDByte with the value received, and it is not compared with
		// 0x58. A zero-length array throws ArrayIndexOutOfBoundsException here, because only null
		// is checked.
		this.CMDByte = data[0];
		// Everything after the command byte is the JSON, decoded with the platform default
		// charset.
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			// the JSON carries passwords, so its content is not logged
			Log2.log(getClass().getName() + "Read JSON string is :\n[" + json.length() + " chars hidden]", Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getTypeAdapterGson();
		ChangePwd changePwd = gson.fromJson(json, ChangePwd.class);
		UserInfo user = changePwd.getUserInfo();
		this.username = user.name;
		this.newPassword = user.pass;
		this.oldPassword = changePwd.getValicode();
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("username:").append(this.username);
		// A set password prints as *** and an unset one as null, so logs show whether it is set
		// without revealing it.
		sb.append(", newPassword:").append(this.newPassword == null ? null : "***");
		sb.append(", oldPassword:").append(this.oldPassword == null ? null : "***");
		return sb.toString();
	}
}
