/*
 * Carries the server's scene list as a bare JSON array of SceneMode objects. encode serializes
 * sceneList directly. decode parses the text after the first byte into a new list that replaces
 * the field, just as CMD2D does for devices.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.SceneMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CMD35_ServerQuerySceneListResult extends ServerCommand {
	public static final byte Command = 0x35;
	/**
	 * Starts empty. The second constructor and decode replace the reference rather than adding to
	 * this list.
	 */
	public List<SceneMode> sceneList = new ArrayList<SceneMode>();

	public CMD35_ServerQuerySceneListResult() {
		super();
		this.CMDByte = CMD35_ServerQuerySceneListResult.Command;
	}

	public CMD35_ServerQuerySceneListResult(List<SceneMode> sceneList) {
		super();
		this.CMDByte = CMD35_ServerQuerySceneListResult.Command;
		this.sceneList = sceneList;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(sceneList);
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
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The TypeToken subclass carries List<SceneMode> to Gson at runtime. Without it, erasure
		// would leave the elements as generic maps.
		this.sceneList = gson.fromJson(jsonString,
				new TypeToken<List<SceneMode>>() {
				}.getType());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneList:").append(this.sceneList);
		return builder.toString();
	}
}
