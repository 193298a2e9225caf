/*
 * Carries a device control result as three strings, mac, sn and hexstr, in JSON. encode serializes
 * this object with the expose Gson and packs it under CMDByte. decode expects one command byte
 * followed by JSON, parses it into a temporary instance and copies the three fields into this one.
 * The device status query reuses both methods with its own command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD55_ServerControlResult extends ServerCommand {
	public static final byte Command = (byte)0x55;
	@Expose
	public String mac;
	@Expose
	public String sn;
	@Expose
	public String hexstr;
	public CMD55_ServerControlResult() {
		CMDByte = Command;
	}
	public CMD55_ServerControlResult(String mac, String sn, String hexstr) {
		CMDByte = Command;
		this.mac = mac;
		this.sn = sn;
		this.hexstr = hexstr;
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
			CMDByte = array[0];
			// For an array of length n, the JSON text is the n minus 1 bytes after the command
			// byte, read in the platform default charset.
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getExposeGson();
			// Fields missing from the JSON come back null and overwrite whatever this object held
			// before.
			CMD55_ServerControlResult object = gson.fromJson(json, CMD55_ServerControlResult.class);
			this.mac = object.mac;
			this.sn = object.sn;
			this.hexstr = object.hexstr;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("mac:").append(this.mac);
		builder.append(", sn:").append(this.sn);
		builder.append(", hexstr:").append(this.hexstr);
		return builder.toString();
	}
}
