/*
 * Client command 0x8F that wraps another client command as its query. encode converts the nested
 * command with JsonCodec.toCommandObject, places it in a CMD8F_Object and serializes that with the
 * type-adapter Gson. decode parses CMD8F_Object and rebuilds the nested command with
 * JsonCodec.toCommand.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.other.CMD8F_Object;
import com.google.gson.Gson;

public class CMD8F_QueryListCount extends ClientCommand {

	public static final byte Command = (byte)0x8F;
	
	public ClientCommand queryCMD;
	
	public CMD8F_QueryListCount() {
		super();
		this.CMDByte = Command;
	}

	public CMD8F_QueryListCount(ClientCommand queryCMD) {
		super();
		this.CMDByte = Command;
		this.queryCMD = queryCMD;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();
		// The nested command becomes a JSON-ready object first, so its own encode is not used
		// here.
		CMD8F_Object obj = new CMD8F_Object(JsonCodec.toCommandObject(queryCMD));
		String jsonStr = gson.toJson(obj);
		
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		return JsonCodec.packCommand(CMDByte, jsonStr);
	}
	
	@Override
	public final ClientCommand decode(byte[] objBytes) {
		
		if( objBytes==null ) return null;

		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD8F_Object tmpObj = gson.fromJson(jsonStr, CMD8F_Object.class);
		
		// The rebuilt command is cast to ClientCommand, and a result of any other type throws
		// ClassCastException here.
		this.queryCMD = (ClientCommand) JsonCodec.toCommand(tmpObj.queryCMD);

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		// The nested command's own toString goes inside the parentheses. Wrapping
		// CMD83_QueryGroupDevices with id "g1" gives "queryCMD:( groupId:g1 )".
		buff.append("queryCMD:( ").append(queryCMD).append(" )");
		return buff.toString();
	}

}
