/*
 * Server command 0x94 that sends one trigger rule back: a type, a threshold value, an enabled flag
 * and the device acted on. The four fields are copied into a TriggerInfo, which is the actual JSON
 * body, so the wire layout follows TriggerInfo's field names and not this class's. decode parses
 * the body back into a TriggerInfo and copies its fields onto this instance.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.TriggerInfo;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;

public class CMD94_ServerSetTriggerSucc extends ServerCommand {
	
	public static final byte Command = (byte) 0x94;
	
	public int type;
	public double value;
	public boolean enable;
	public Device action;
	
	public CMD94_ServerSetTriggerSucc(){
		super.CMDByte = Command;
	}
	
	/**
	 * 返回给APP此条规则
	 */
	public CMD94_ServerSetTriggerSucc(int type,	double value, boolean enable, Device action) {
		super.CMDByte = Command;
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.action = action;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		TriggerInfo triggerInfo = new TriggerInfo(type, value, enable, action);
		String JSONString = gson.toJson(triggerInfo);
		// The check keeps the string concatenation from running when LEVEL_DEBUG is not loggable.
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}

	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// The command byte is taken from the input without comparing it to 0x94.
		super.CMDByte = bytes[0];
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		// If the JSON text is empty, Gson returns null and the next line throws
		// NullPointerException.
		TriggerInfo triggerInfo = gson.fromJson(JSONString, TriggerInfo.class);
		this.type = triggerInfo.type;
		this.value = triggerInfo.value;
		this.enable = triggerInfo.enable;
		// action is the Device object that Gson built, so its concrete class depends on the
		// adapters registered in JsonCodec.getTypeAdapterGson.
		this.action = triggerInfo.action;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("type:").append(type);
		sBuilder.append(", value:").append(value);
		sBuilder.append(", enable:").append(enable);
		sBuilder.append(", action:").append(action);
		return sBuilder.toString();
	}
}
