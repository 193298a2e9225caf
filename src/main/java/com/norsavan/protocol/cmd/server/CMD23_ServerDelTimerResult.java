/*
 * Carries the server's reply to deleting a timer: a success flag and the deleted timer's schedule.
 * encode wraps both fields in a DelTimerResult, serializes it with the type-adapter Gson and packs
 * the text behind CMDByte. decode reads the first byte as the command byte, parses the rest as a
 * DelTimerResult and copies result and schedinfo back into this object.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.other.DelTimerResult;
import com.google.gson.Gson;

public class CMD23_ServerDelTimerResult extends ServerCommand {
	public static final byte Command = 0x23;
	public boolean result;
	public TimerTask schedinfo;

	public CMD23_ServerDelTimerResult() {
		super();
		this.CMDByte = CMD23_ServerDelTimerResult.Command;
	}

	public CMD23_ServerDelTimerResult(boolean result, TimerTask schedinfo) {
		super();
		this.CMDByte = CMD23_ServerDelTimerResult.Command;
		this.result = result;
		this.schedinfo = schedinfo;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(new DelTimerResult(result, schedinfo));
		// Guarded so the log message is only concatenated when LEVEL_DEBUG is enabled.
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
		// For src {0x23, '{', '}'}, the JSON text is "{}": the src.length - 1 bytes after the
		// command byte. A one-byte array gives an empty string.
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		DelTimerResult info = gson.fromJson(jsonString, DelTimerResult.class);
		this.result = info.result;
		this.schedinfo = info.schedinfo;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", schedinfo:").append(this.schedinfo);
		return builder.toString();
	}
}
