/*
 * Sends a host IP and port as JSON. encode writes this object through the expose Gson and packs it
 * under CMDByte. decode parses the JSON after the first byte into a temporary instance and copies
 * ip and port into this one, which it then returns.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * Use to tell client the host IP and port.
 */
public class CMD52_ServerJump extends ServerCommand {
	public static final byte Command = (byte)0x52;
	@Expose
	public String ip;
	@Expose
	public int port;
	public CMD52_ServerJump() {
		CMDByte = Command;
	}
	public CMD52_ServerJump(String ip, int port) {
		CMDByte = Command;
		this.ip = ip;
		this.port = port;
	}
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String json = gson.toJson(this);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName()+"Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, json);
	}
	@Override
	public final ServerCommand decode(byte[] array) {
		if(array == null) {
			return null;
		} else {
			// The command byte is kept as received and not checked against Command.
			CMDByte = array[0];
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getExposeGson();
			// If the JSON has no port, Gson leaves the int at 0, so a missing port decodes as 0
			// and does not fail.
			CMD52_ServerJump object = gson.fromJson(json, CMD52_ServerJump.class);
			this.ip = object.ip;
			this.port = object.port;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ip:").append(this.ip);
		builder.append(", port:").append(this.port);
		return builder.toString();
	}
}
