/*
 * Client command 0x77 carrying a single group id. encode serializes the instance with the expose
 * Gson and packs it after the command byte. decode splits off the first byte and reads groupId
 * from the JSON tail. CMD8B_QueryGroupTimer inherits this encode and decode, so changing this
 * format also changes that command.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.server.CMD76_ServerAddGroupSucc;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD77_DelGroup extends ClientCommand {

	public static final byte Command = (byte)0x77;

	@Expose
	public String groupId;

	public CMD77_DelGroup() {
		super();
		this.CMDByte = Command;
	}

	public CMD77_DelGroup(String groupId) {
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
		
		if( objBytes==null ) return null;

		// Overwrites the constructor's value with the byte actually received.
		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		// The JSON is parsed into a temporary object only to lift groupId out of it. Any other
		// keys are dropped.
		CMD76_ServerAddGroupSucc tmpObj = gson.fromJson(jsonStr, CMD76_ServerAddGroupSucc.class);
		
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
