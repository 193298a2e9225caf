/*
 * Carries the server's reply to deleting a scene: a success flag and the scene's id. Unlike the
 * wrapper-based replies, encode serializes this object itself with the Gson from getExposeGson.
 * decode parses the text into a temporary instance of this class, then copies its two fields
 * across.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD31_ServerDelSceneResult extends ServerCommand {
	public static final byte Command = 0x31;
	@Expose
	public boolean result;
	@Expose
	public String sceneid;

	public CMD31_ServerDelSceneResult() {
		super();
		this.CMDByte = CMD31_ServerDelSceneResult.Command;
	}

	public CMD31_ServerDelSceneResult(boolean result, String sceneid) {
		super();
		this.CMDByte = CMD31_ServerDelSceneResult.Command;
		this.result = result;
		this.sceneid = sceneid;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getExposeGson();

		String jsonString = gson.toJson(this);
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
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getExposeGson();
		CMD31_ServerDelSceneResult r = gson.fromJson(jsonString,
				CMD31_ServerDelSceneResult.class);
		// Only result and sceneid are taken from the temporary instance; CMDByte keeps the first
		// byte read above.
		this.result = r.result;
		this.sceneid = r.sceneid;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", sceneid:").append(this.sceneid);
		return builder.toString();
	}
}
