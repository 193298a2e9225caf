/*
 * Carries the server's list of normal devices as a bare JSON array, with no wrapper object around
 * it. encode serializes devices directly. decode parses the text after the first byte into a new
 * List<NormalDevice> that replaces the field.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.NormalDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CMD2D_ServerQueryNormalDevices extends ServerCommand {
	public static final byte Command = 0x2d;
	public List<NormalDevice> devices = new ArrayList<NormalDevice>();

	public CMD2D_ServerQueryNormalDevices() {
		super();
		this.CMDByte = CMD2D_ServerQueryNormalDevices.Command;
	}

	public CMD2D_ServerQueryNormalDevices(List<NormalDevice> devices) {
		super();
		this.CMDByte = CMD2D_ServerQueryNormalDevices.Command;
		this.devices = devices;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();

		String jsonString = gson.toJson(devices);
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
		// An empty array throws ArrayIndexOutOfBoundsException here.
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The anonymous TypeToken subclass keeps the element type NormalDevice at runtime. With
		// only List.class, erasure would leave Gson building generic maps for the elements instead
		// of NormalDevice objects.
		this.devices = gson.fromJson(jsonString,
				new TypeToken<List<NormalDevice>>() {
				}.getType());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devices:").append(this.devices);
		return builder.toString();
	}
}
