/*
 * Server command 0x90 that carries a count together with the client command it refers to, as JSON
 * behind a one-byte command code. encode wraps both in a CMD90_Object, turns the nested command
 * into its JSON object form through JsonCodec.toCommandObject, and hands the JSON text to
 * JsonCodec.packCommand. decode reverses this into the same instance and returns it.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.CMD90_Object;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD90_ServerRetrunListCount extends ServerCommand {
	
	public static final byte Command = (byte) 0x90;
	public ClientCommand queryCMD;
	@Expose public int count;
	
	public CMD90_ServerRetrunListCount(){
		super.CMDByte = Command;
	}
	
	public CMD90_ServerRetrunListCount(ClientCommand queryCMD,	int count) {
		super.CMDByte = Command;
		this.queryCMD = queryCMD;
		this.count = count;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD90_Object cmdObject = new CMD90_Object(JsonCodec.toCommandObject(queryCMD), count);
		String JSONString = gson.toJson(cmdObject);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}
	
	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// The first byte replaces the constant code as it is, with no check that it equals 0x90,
		// and an empty array throws ArrayIndexOutOfBoundsException here.
		super.CMDByte = bytes[0];
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD90_Object cmdObject = gson.fromJson(JSONString, CMD90_Object.class);
		// The cast throws ClassCastException if the nested command decodes to something other than
		// a ClientCommand.
		this.queryCMD = (ClientCommand)JsonCodec.toCommand(cmdObject.queryCMD);
		this.count = cmdObject.count;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("queryCMD:( ").append(queryCMD).append(" )");
		sBuilder.append(", count:").append(count);
		return sBuilder.toString();
	}
	
}
