/*
 * Returns a uuid string as JSON under a command byte. encode serializes this object through the
 * expose Gson and packs it. decode reads the first byte into CMDByte, parses the remaining bytes
 * into a temporary instance, copies uuid across and returns this. CMD69 inherits both methods with
 * a different command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * Use to return the validate code.
 */
public class CMD63_ServerReturnValidateCode extends ServerCommand {
	public static final byte Command = (byte)0x63;
	@Expose
	public String uuid;
	public CMD63_ServerReturnValidateCode() {
		CMDByte = Command;
	}
	public CMD63_ServerReturnValidateCode(String uuid) {
		CMDByte = Command;
		this.uuid = uuid;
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
			// Parsing into a separate instance and then copying keeps the receiver as the returned
			// object, so a caller can create an instance, call decode on it and keep that same
			// reference.
			CMD63_ServerReturnValidateCode object = gson.fromJson(json, CMD63_ServerReturnValidateCode.class);
			this.uuid = object.uuid;
		}
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("uuid:").append(this.uuid);
		return builder.toString();
	}
}
