/*
 * Client command 0x79 that carries a group id together with a new group name. encode serializes
 * both exposed fields through the shared expose Gson and packs them after the command byte. decode
 * takes the first byte as the command and parses the rest as JSON into a temporary object. It then
 * copies both fields onto this instance and returns it.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.server.CMD76_ServerAddGroupSucc;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD79_ModifyGroup extends ClientCommand {

	public static final byte Command = (byte)0x79;

	@Expose
	public String groupId;
	@Expose
	public String groupName;

	public CMD79_ModifyGroup() {
		super();
		this.CMDByte = Command;
	}

	public CMD79_ModifyGroup(String groupId, String groupName) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.groupName = groupName;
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

		// Taken from the frame rather than assumed, so CMDByte reflects what was received.
		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD76_ServerAddGroupSucc tmpObj = gson.fromJson(jsonStr, CMD76_ServerAddGroupSucc.class);
		
		// Both fields are replaced. A key absent from the JSON leaves its field null instead of
		// keeping an earlier value.
		this.groupId = tmpObj.groupId;
		this.groupName = tmpObj.groupName;

		return this;
	}

	@Override
	public String toString() {
		// For id "7" and name "Kitchen" this gives "groupId:7, groupName:Kitchen".
		StringBuilder buff = new StringBuilder();
		buff.append("groupId:").append(groupId);
		buff.append(", groupName:").append(groupName);
		return buff.toString();
	}
}
