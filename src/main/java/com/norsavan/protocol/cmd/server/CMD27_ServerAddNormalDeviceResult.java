/*
 * Carries the server's reply to adding a normal device: a success flag and the device. encode
 * serializes both through a NormalDeviceResult wrapper, and decode parses the same wrapper, so
 * that class sets the JSON shape, not these field names. encode and decode are final, so CMD29
 * inherits both and changes here reach it too.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.NormalDevice;
import com.norsavan.protocol.object.other.NormalDeviceResult;
import com.google.gson.Gson;

public class CMD27_ServerAddNormalDeviceResult extends ServerCommand {
	public static final byte Command = 0x27;
	public boolean result;
	public NormalDevice device;

	public CMD27_ServerAddNormalDeviceResult() {
		super();
		this.CMDByte = CMD27_ServerAddNormalDeviceResult.Command;
	}

	/**
	 * The parameter is named info, as in the wrapper, but it is stored in device.
	 */
	public CMD27_ServerAddNormalDeviceResult(boolean result, NormalDevice info) {
		super();
		this.CMDByte = CMD27_ServerAddNormalDeviceResult.Command;
		this.result = result;
		this.device = info;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(new NormalDeviceResult(result, device));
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
		NormalDeviceResult info = gson
				.fromJson(jsonString, NormalDeviceResult.class);
		this.result = info.result;
		// The wrapper names the device info, so the value is copied from info.info into device.
		this.device = info.info;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", device:").append(this.device);
		return builder.toString();
	}
}
