/*
 * Client command 0x75 carrying one group name. encode serializes the instance to JSON with the
 * shared expose Gson and packs it after the command byte. decode does the reverse on a byte array
 * whose first byte is the command and whose remainder is the JSON text. decode fills this same
 * instance and returns it.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD75_AddGroup extends ClientCommand {

	public static final byte Command = (byte)0x75;

	@Expose
	public String groupName;

	public CMD75_AddGroup() {
		super();
		this.CMDByte = Command;
	}

	public CMD75_AddGroup(String groupName) {
		super();
		this.CMDByte = Command;
		this.groupName = groupName;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getExposeGson();
		String jsonStr = gson.toJson(this);
		
		// Checked first so the concatenated message is only built when debug logging is on.
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		return JsonCodec.packCommand(CMDByte, jsonStr);
	}
	
	@Override
	public final ClientCommand decode(byte[] objBytes) {
		
		// A null array yields null instead of an exception, but an empty array still fails on the
		// index read below.
		if( objBytes==null ) return null;

		this.CMDByte = objBytes[0];

		// Bytes after the command byte are decoded with the platform default charset. For the
		// array {0x75, '{', '}'} the string is "{}".
		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD75_AddGroup tmpObj = gson.fromJson(jsonStr, CMD75_AddGroup.class);
		
		this.groupName = tmpObj.groupName;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("groupName:").append(groupName);
		return buff.toString();
	}
}
