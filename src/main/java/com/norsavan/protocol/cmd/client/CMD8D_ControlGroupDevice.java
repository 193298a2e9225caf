/*
 * Client command 0x8D that acts on a group's devices directly with a group id, control details, a
 * control type and two device-type filter lists. It shares CMD85_Object and the type-adapter Gson
 * with the group-timer commands. Its JSON therefore has the timer payload's shape with the
 * schedule left empty. decode parses that object and copies every field this class holds.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.SNDeviceTypeObject;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.CMD85_Object;
import com.google.gson.Gson;

import java.util.List;

public class CMD8D_ControlGroupDevice extends ClientCommand {

	public static final byte Command = (byte)0x8D;

	public String groupId;
	public Device ctrlinfo;
	public int controlType;
	public List<Integer> deviceTypeList;
	public List<SNDeviceTypeObject> snTypeList;

	public CMD8D_ControlGroupDevice() {
		super();
		this.CMDByte = Command;
	}

	public CMD8D_ControlGroupDevice(String groupId, Device ctrlinfo, int controlType, List<Integer> deviceTypeList, List<SNDeviceTypeObject> snTypeList) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.ctrlinfo = ctrlinfo;
		this.controlType = controlType;
		this.deviceTypeList = deviceTypeList;
		this.snTypeList = snTypeList;
	}

	@Override
	public final byte[] encode() {
		
		Gson gson = JsonCodec.getTypeAdapterGson();
		// null fills the schedule slot of the shared CMD85_Object constructor, since this class
		// holds no schedule.
		CMD85_Object obj = new CMD85_Object(groupId, null, ctrlinfo, controlType, deviceTypeList, snTypeList);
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
		CMD85_Object tmpObj = gson.fromJson(jsonStr, CMD85_Object.class);
		
		// Only five fields are copied. A schedinfo in the parsed JSON has no field here and is
		// discarded.
		this.groupId = tmpObj.groupId;
		this.ctrlinfo = tmpObj.ctrlinfo;
		this.controlType = tmpObj.controlType;
		this.deviceTypeList = tmpObj.deviceTypeList;
		this.snTypeList = tmpObj.snTypeList;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("groupId:").append(groupId);
		buff.append(", ctrlinfo:").append(ctrlinfo);
		buff.append(", controlType:").append(controlType);
		buff.append(", deviceTypeList:").append(deviceTypeList);
		buff.append(", snTypeList:").append(snTypeList);
		return buff.toString();
	}

}
