/*
 * Client command 0x7D pairing a group id with a device id. encode serializes the exposed fields
 * with the shared expose Gson and packs the JSON after the command byte. decode splits the command
 * byte off the front, parses the rest into a temporary instance and copies both ids onto this one.
 * CMD7F_DelDeviceFromGroup reuses this whole format under its own command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD7D_AddDevice2Group extends ClientCommand {

	public static final byte Command = (byte)0x7D;

	@Expose
	public String groupId;
	@Expose
	public String devid;

	public CMD7D_AddDevice2Group() {
		super();
		this.CMDByte = Command;
	}

	public CMD7D_AddDevice2Group(String groupId, String devid) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.devid = devid;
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

		// Whatever byte leads the frame is kept, which lets the 0x7F subclass decode through this
		// method unchanged.
		this.CMDByte = objBytes[0];

		String jsonStr = new String(objBytes, 1, objBytes.length -1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		
		Gson gson = JsonCodec.getExposeGson();
		CMD7D_AddDevice2Group tmpObj = gson.fromJson(jsonStr, CMD7D_AddDevice2Group.class);
		
		// Missing JSON keys arrive as null in the temporary object and overwrite any earlier
		// values here.
		this.groupId = tmpObj.groupId;
		this.devid = tmpObj.devid;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("groupId:").append(groupId);
		buff.append(", devid:").append(devid);
		return buff.toString();
	}
}
