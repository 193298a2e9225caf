/*
 * Carries the server's reply to reordering normal devices: a success flag and the device list.
 * encode wraps both in a NormalDeviceSortResult and serializes it. decode parses that wrapper and
 * takes the list from its info field, replacing devices outright. The list's order is carried
 * through, because the JSON array is written in iteration order and read back in sequence.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.NormalDevice;
import com.norsavan.protocol.object.other.NormalDeviceSortResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CMD2B_ServerSortNormalDeviceResult extends ServerCommand {
	public static final byte Command = 0x2b;
	public boolean result;
	/**
	 * Starts empty. The second constructor and decode put in another list object rather than
	 * filling this one.
	 */
	public List<NormalDevice> devices = new ArrayList<NormalDevice>();

	public CMD2B_ServerSortNormalDeviceResult() {
		super();
		this.CMDByte = CMD2B_ServerSortNormalDeviceResult.Command;
	}

	public CMD2B_ServerSortNormalDeviceResult(boolean result,
			List<NormalDevice> devices) {
		super();
		this.CMDByte = CMD2B_ServerSortNormalDeviceResult.Command;
		this.result = result;
		this.devices = devices;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(new NormalDeviceSortResult(result,
				devices));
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
		// For {0x2b, '{', '}'}, CMDByte becomes 0x2b and the JSON text is "{}". An empty array
		// throws ArrayIndexOutOfBoundsException here.
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		NormalDeviceSortResult r = gson.fromJson(jsonString,
				NormalDeviceSortResult.class);
		this.result = r.result;
		this.devices = r.info;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(this.result);
		builder.append(", devices:").append(this.devices);
		return builder.toString();
	}

}
