/*
 * Client command 0x81 carrying a group id and a list of device ids. encode serializes both exposed
 * fields with the shared expose Gson and packs them after the command byte. decode strips that
 * byte and parses the JSON tail into a temporary instance. It then moves the fields onto this one
 * and returns this.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.List;

public class CMD81_ModifyGroupDevices extends ClientCommand {

	public static final byte Command = (byte)0x81;

	@Expose
	public String groupId;
	@Expose
	public List<String> deviceList;

	public CMD81_ModifyGroupDevices() {
		super();
		this.CMDByte = Command;
	}

	public CMD81_ModifyGroupDevices(String groupId, List<String> deviceList) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		// The caller's list is stored by reference, so later changes to it show up in the next
		// encode.
		this.deviceList = deviceList;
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

		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD81_ModifyGroupDevices tmpObj = gson.fromJson(jsonStr, CMD81_ModifyGroupDevices.class);
		
		this.groupId = tmpObj.groupId;
		// The list is whatever Gson built for List<String>; a JSON null or a missing key leaves it
		// null.
		this.deviceList = tmpObj.deviceList;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("groupId:").append(groupId);
		// The list's own toString is used, so ids "a" and "b" print as "deviceList:[a, b]".
		buff.append(", deviceList:").append(deviceList);
		return buff.toString();
	}
}
