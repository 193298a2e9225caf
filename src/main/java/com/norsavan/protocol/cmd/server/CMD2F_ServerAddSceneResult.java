/*
 * Carries the server's reply to adding a scene: a success flag and the scene. encode wraps both in
 * a SceneModeResult and serializes it with the type-adapter Gson. decode parses the same wrapper
 * and copies its fields back. encode and decode are final, so CMD33 inherits them and this wrapper
 * defines the JSON for both commands.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.SceneMode;
import com.norsavan.protocol.object.other.SceneModeResult;
import com.google.gson.Gson;

public class CMD2F_ServerAddSceneResult extends ServerCommand {
	public static final byte Command = 0x2f;
	public boolean result;
	public SceneMode scene;

	public CMD2F_ServerAddSceneResult() {
		super();
		this.CMDByte = CMD2F_ServerAddSceneResult.Command;
	}

	public CMD2F_ServerAddSceneResult(boolean result, SceneMode scene) {
		super();
		this.CMDByte = CMD2F_ServerAddSceneResult.Command;
		this.result = result;
		this.scene = scene;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(new SceneModeResult(result, scene));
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
		// For {0x2f, '{', '}'}, CMDByte becomes 0x2f and the JSON text is "{}".
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The local named result shadows the field. In the next lines, this.result is the field
		// and result.result is the parsed wrapper's flag, so renaming either one carelessly would
		// swap them.
		SceneModeResult result = gson.fromJson(jsonString, SceneModeResult.class);
		this.result = result.result;
		this.scene = result.scene;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", scene:").append(this.scene);
		return builder.toString();
	}
}
