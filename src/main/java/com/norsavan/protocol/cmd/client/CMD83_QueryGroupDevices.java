/*
 * Client command 0x83 carrying one group id, sent as JSON behind the command byte. encode
 * serializes the instance with the expose Gson. decode reads the first byte as the command, parses
 * the remaining bytes as JSON and copies groupId onto this instance.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD83_QueryGroupDevices extends ClientCommand {

	public static final byte Command = (byte)0x83;

	@Expose
	public String groupId;

	public CMD83_QueryGroupDevices() {
		super();
		this.CMDByte = Command;
	}

	public CMD83_QueryGroupDevices(String groupId) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getExposeGson();
		String jsonStr = gson.toJson(this);
		
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		return JsonCodec.packCommand(CMDByte, jsonStr);
	}
	
	@Override
	public final ClientCommand decode(byte[] objBytes) {
		
		// Null input returns null. An empty array throws on the first-byte read, since there is no
		// length check.
		if( objBytes==null ) return null;

		this.CMDByte = objBytes[0];

		// Offset 1 skips the command byte, and the rest is decoded with the platform default
		// charset.
		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD83_QueryGroupDevices tmpObj = gson.fromJson(jsonStr, CMD83_QueryGroupDevices.class);
		
		this.groupId = tmpObj.groupId;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("groupId:").append(groupId);
		return buff.toString();
	}

}
