/*
 * Sends a single serial number as JSON under a command byte. encode writes this object through the
 * expose Gson and packs it with CMDByte. decode treats the first byte as the command, reads the
 * rest as JSON text in the platform default charset, parses it into a temporary instance and
 * copies sn into this one.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD6E_ServerIRBindSetup1 extends ServerCommand {
	public static final byte Command = (byte)0x6E;
	@Expose
	public String sn;
	public CMD6E_ServerIRBindSetup1() {
		CMDByte = Command;
	}
	public CMD6E_ServerIRBindSetup1(String sn) {
		CMDByte = Command;
		this.sn = sn;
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
			String json = new String(array,1,array.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(getClass().getName()+"Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
			}
			Gson gson = JsonCodec.getExposeGson();
			// sn is null afterwards if the JSON lacks it, overwriting any earlier value.
			CMD6E_ServerIRBindSetup1 object = gson.fromJson(json, CMD6E_ServerIRBindSetup1.class);
			this.sn = object.sn;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(this.sn);
		return builder.toString();
	}
}
