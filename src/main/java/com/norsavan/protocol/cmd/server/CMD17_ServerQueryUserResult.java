/*
 * Carries the server's reply to a user query as one UserInfo object. encode serializes userInfo
 * with the type-adapter Gson from JsonCodec and passes the text with CMDByte to packCommand.
 * decode reads the first byte as the command byte and parses the rest as JSON into userInfo.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.UserInfo;
import com.google.gson.Gson;

public class CMD17_ServerQueryUserResult extends ServerCommand {
	public static final byte Command = 0x17;
	public UserInfo userInfo;

	public CMD17_ServerQueryUserResult() {
		super();
		this.CMDByte = CMD17_ServerQueryUserResult.Command;
	}

	public CMD17_ServerQueryUserResult(UserInfo userInfo) {
		super();
		this.CMDByte = CMD17_ServerQueryUserResult.Command;
		this.userInfo = userInfo;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(userInfo);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, jsonString);
	}

	@Override
	public final ServerCommand decode(byte[] src) {
		if (src == null) {
			return null;
		}
		// An empty array throws ArrayIndexOutOfBoundsException here. For {0x17, '{', '}'}, CMDByte
		// becomes 0x17 and the JSON text is "{}".
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		userInfo = gson.fromJson(jsonString, UserInfo.class);
		return this;
	}

	@Override
	public String toString() {
		// No separator is added, so a null userInfo prints as "userInfonull".
		String content = "userInfo" + userInfo;
		return content;
	}
}
