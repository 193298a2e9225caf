/*
 * Client command 0x87 naming a timer to remove by group id and schedule id. encode serializes the
 * two exposed fields with the shared expose Gson and packs the JSON after the command byte. decode
 * takes the leading byte as the command, parses the rest into a temporary instance and copies both
 * ids onto this one.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD87_DelGroupTimer extends ClientCommand {

	public static final byte Command = (byte)0x87;

	@Expose
	public String groupId;
	@Expose
	public String schedid;

	public CMD87_DelGroupTimer() {
		super();
		this.CMDByte = Command;
	}

	public CMD87_DelGroupTimer(String groupId, String schedid) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.schedid = schedid;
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

		// Read from the frame, so CMDByte holds the received byte even if it differs from 0x87.
		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD87_DelGroupTimer tmpObj = gson.fromJson(jsonStr, CMD87_DelGroupTimer.class);
		
		// Both ids are overwritten together, and a key missing from the JSON becomes null here.
		this.groupId = tmpObj.groupId;
		this.schedid = tmpObj.schedid;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		// For ids "g1" and "s2" this prints "groupId:g1, schedid:s2".
		buff.append("groupId:").append(groupId);
		buff.append(", schedid:").append(schedid);
		return buff.toString();
	}
}
