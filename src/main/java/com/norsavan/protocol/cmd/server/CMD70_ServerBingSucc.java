/*
 * Reports a serial number and an integer button as JSON under a command byte. encode serializes
 * this object through the expose Gson and packs it with CMDByte. decode expects one command byte
 * followed by JSON, parses it into a temporary instance and copies sn and button back before
 * returning this.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD70_ServerBingSucc extends ServerCommand {
	public static final byte Command = (byte)0x70;
	@Expose
	public String sn;
	@Expose
	public int button;
	public CMD70_ServerBingSucc() {
		CMDByte = Command;
	}
	public CMD70_ServerBingSucc(String sn, int button) {
		CMDByte = Command;
		this.sn = sn;
		this.button = button;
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
			// Missing fields decode as null for sn and 0 for button, so a button of 0 cannot be
			// told apart from one that was absent.
			CMD70_ServerBingSucc object = gson.fromJson(json, CMD70_ServerBingSucc.class);
			this.sn = object.sn;
			this.button = object.button;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sn:").append(this.sn);
		builder.append(", button:").append(this.button);
		return builder.toString();
	}
}
