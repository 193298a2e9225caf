/*
 * Server command 0x92 that returns one slice of a result: the client command it answers, an offset
 * and a length, and a nested server command that holds the result. Both nested commands travel as
 * JsonCodec command objects inside a CMD92_Object, which is serialized with the shared
 * type-adapter Gson and packed behind the command byte. decode fills this instance in field order
 * and returns it, so a caller can write new CMD92_ServerRetrunSubList().decode(bytes).
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.CMD92_Object;
import com.google.gson.Gson;

public class CMD92_ServerRetrunSubList extends ServerCommand {
	public static final byte Command = (byte) 0x92;
	public ClientCommand queryCMD;
	public int offset;
	public int length;
	public ServerCommand resultCMD;
	
	public CMD92_ServerRetrunSubList(){
		super.CMDByte = Command;
	}
	
	public CMD92_ServerRetrunSubList(ClientCommand queryCMD, int offset, int length, ServerCommand resultCMD) {
		super.CMDByte = Command;
		this.queryCMD = queryCMD;
		this.offset = offset;
		this.length = length;
		this.resultCMD = resultCMD;
	}

	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// Both nested commands go through JsonCodec.toCommandObject. Offset and length are sent exactly as
		// given, with no check against the result.
		CMD92_Object cmdObject = new CMD92_Object(JsonCodec.toCommandObject(this.queryCMD), this.offset, this.length, JsonCodec.toCommandObject(this.resultCMD));
		String JSONString = gson.toJson(cmdObject);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}

	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// Whatever byte comes first becomes CMDByte, even when it is not 0x92, and a zero-length
		// array fails here with ArrayIndexOutOfBoundsException.
		super.CMDByte = bytes[0];
		// Everything after the first byte is read as JSON text in the platform default charset.
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD92_Object cmdObject = gson.fromJson(JSONString, CMD92_Object.class);
		this.queryCMD = (ClientCommand)JsonCodec.toCommand(cmdObject.queryCMD);
		this.offset = cmdObject.offset;
		this.length = cmdObject.length;
		// JsonCodec.toCommand rebuilds each nested command, which is then cast to its side's type,
		// so a resultCMD that decodes to a non-ServerCommand throws ClassCastException.
		this.resultCMD = (ServerCommand)JsonCodec.toCommand(cmdObject.resultCMD);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("queryCMD:( ").append(queryCMD).append(" )");
		sBuilder.append(", offset:").append(offset);
		sBuilder.append(", length:").append(length);
		sBuilder.append(", resultCMD:( ").append(resultCMD).append(" )");
		return sBuilder.toString();
	}

}
