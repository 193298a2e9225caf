/*
 * Client command 0x85 describing a timer for a group: a schedule, control details, a control type
 * and two device-type filter lists. Unlike the expose-based commands, both directions go through
 * CMD85_Object and the type-adapter Gson, so CMD85_Object defines the JSON layout. decode copies
 * all six values from the parsed object onto this instance. CMD89_ModifyGroupTimer inherits this
 * encoding unchanged, and CMD8D_ControlGroupDevice builds the same object with no schedule.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.SNDeviceTypeObject;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.CMD85_Object;
import com.google.gson.Gson;

import java.util.List;

public class CMD85_AddGroupTimer extends ClientCommand {

	public static final byte Command = (byte)0x85;

	public String groupId;
	public TimerTask schedinfo;
	public Device ctrlinfo;
	public int controlType;
	public List<Integer> deviceTypeList;
	public List<SNDeviceTypeObject> snTypeList;

	public CMD85_AddGroupTimer() {
		super();
		this.CMDByte = Command;
	}

	public CMD85_AddGroupTimer(String groupId, TimerTask schedinfo, Device ctrlinfo, int controlType, List<Integer> deviceTypeList, List<SNDeviceTypeObject> snTypeList) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
		this.controlType = controlType;
		this.deviceTypeList = deviceTypeList;
		this.snTypeList = snTypeList;
	}

	@Override
	public final byte[] encode() {

		// encode and decode must use the same Gson variant so the JSON written for CMD85_Object
		// can be read back.
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD85_Object obj = new CMD85_Object(groupId, schedinfo, ctrlinfo, controlType, deviceTypeList, snTypeList);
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
		// The whole payload is parsed as CMD85_Object, mirroring the object built in encode.
		CMD85_Object tmpObj = gson.fromJson(jsonStr, CMD85_Object.class);
		
		this.groupId = tmpObj.groupId;
		this.schedinfo = tmpObj.schedinfo;
		this.ctrlinfo = tmpObj.ctrlinfo;
		this.controlType = tmpObj.controlType;
		this.deviceTypeList = tmpObj.deviceTypeList;
		this.snTypeList = tmpObj.snTypeList;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		// With groupId "g1" and an empty deviceTypeList, the output begins "groupId:g1,
		// schedinfo:" and includes "deviceTypeList:[]".
		buff.append("groupId:").append(groupId);
		buff.append(", schedinfo:").append(schedinfo);
		buff.append(", ctrlinfo:").append(ctrlinfo);
		buff.append(", controlType:").append(controlType);
		buff.append(", deviceTypeList:").append(deviceTypeList);
		buff.append(", snTypeList:").append(snTypeList);
		return buff.toString();
	}

}
