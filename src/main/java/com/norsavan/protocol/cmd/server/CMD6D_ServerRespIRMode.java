/*
 * Sends a serial number and an integer mode as JSON under a command byte. encode serializes this
 * object with the expose Gson and packs it. decode expects one command byte followed by JSON,
 * parses it into a temporary instance and copies sn and mode back before returning this.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD6D_ServerRespIRMode extends ServerCommand {
	public static final byte Command = (byte)0x6D;
	@Expose
	public String sn;
	@Expose
	public int mode;
	public CMD6D_ServerRespIRMode() {
		CMDByte = Command;
	}
	public CMD6D_ServerRespIRMode(String sn, int mode) {
		CMDByte = Command;
		this.sn = sn;
		this.mode = mode;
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
			// The command byte is copied without being compared to Command.
			CMDByte = array[0];
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getExposeGson();
			// JSON without mode decodes mode as 0, and JSON without sn decodes sn as null,
			// replacing what this object held.
			CMD6D_ServerRespIRMode object = gson.fromJson(json, CMD6D_ServerRespIRMode.class);
			this.sn = object.sn;
			this.mode = object.mode;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(this.sn);
		builder.append(", mode:").append(this.mode);
		return builder.toString();
	}
}
