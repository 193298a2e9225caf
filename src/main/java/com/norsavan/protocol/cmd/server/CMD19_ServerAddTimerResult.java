/*
 * Carries the server's reply to adding a timer: a success flag, the timer's schedule and the
 * device it controls. encode bundles the three fields into a TimerOperationResult and serializes
 * that wrapper, so the JSON is one object. decode parses the same wrapper and copies its fields
 * back. encode and decode are final, so CMD21 uses them as they are, and any change to the wrapper
 * or the field mapping here changes that command too.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.TimerOperationResult;
import com.google.gson.Gson;

public class CMD19_ServerAddTimerResult extends ServerCommand {
	public static final byte Command = 0x19;
	public boolean result;
	public TimerTask schedinfo;
	public Device ctrlinfo;

	public CMD19_ServerAddTimerResult() {
		super();
		this.CMDByte = CMD19_ServerAddTimerResult.Command;
	}

	public CMD19_ServerAddTimerResult(boolean result, TimerTask schedinfo,
			Device ctrlinfo) {
		super();
		this.CMDByte = CMD19_ServerAddTimerResult.Command;
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(new TimerOperationResult(result,
				schedinfo, ctrlinfo));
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
		// CMDByte takes whatever the first byte holds. For {0x19, '{', '}'}, the JSON text is
		// "{}": the src.length - 1 bytes after it, decoded with the platform default charset.
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		TimerOperationResult info = gson.fromJson(jsonString,
				TimerOperationResult.class);
		this.result = info.result;
		this.ctrlinfo = info.ctrlinfo;
		this.schedinfo = info.schedinfo;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", ctrlinfo:").append(this.ctrlinfo);
		builder.append(", schedinfo:").append(this.schedinfo);
		return builder.toString();
	}
}
