/*
 * Server command 0x96 that returns the list of trigger rules for one device address and query
 * type. The address, query type and list are wrapped in a CMD96_Object and serialized as JSON
 * behind the command byte. decode parses a CMD96_Object and takes its three fields directly,
 * including the list instance that Gson created. main runs one encode-then-decode pass.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.TriggerInfo;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.norsavan.protocol.object.device.LEDDeviceStatus;
import com.norsavan.protocol.object.other.CMD96_Object;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CMD96_ServerReturnTriggerList extends ServerCommand {
	
	public static final byte Command = (byte) 0x96;
	
	public String mac;
	public int queryType;
	public List<TriggerInfo> triggerInfos;
	
	public CMD96_ServerReturnTriggerList(){
		super.CMDByte = Command;
	}
	
	
	/**
	 * 返回给APP用户当前允许或禁止的条件列表
	 */
	public CMD96_ServerReturnTriggerList(String mac, int queryType,	List<TriggerInfo> triggerInfos) {
		super.CMDByte = Command;
		this.mac = mac;
		this.queryType = queryType;
		this.triggerInfos = triggerInfos;
	}


	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The constructor keeps a reference to the caller's list, so any change to that list after
		// construction but before encode changes what gets sent.
		CMD96_Object cmdObject = new CMD96_Object(mac, queryType, triggerInfos);
		String JSONString = gson.toJson(cmdObject);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}

	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// The incoming first byte overwrites CMDByte without a check, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		super.CMDByte = bytes[0];
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		CMD96_Object cmdObject = gson.fromJson(JSONString, CMD96_Object.class);
		this.mac = cmdObject.mac;
		this.queryType = cmdObject.queryType;
		this.triggerInfos = cmdObject.triggerInfos;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("mac:").append(mac);
		sBuilder.append(", queryType:").append(queryType);
		sBuilder.append(", triggerInfos:").append(triggerInfos);
		return sBuilder.toString();
	}
	
	/**
	 * Round-trip check. It encodes a two-entry list, decodes it into a fresh instance, and prints
	 * that instance to stderr.
	 */
	public static void main(String[] args) {
		List<Power> p = new ArrayList<Power>();
		p.add(new Power(0, false));
		p.add(new Power(1, true));
		
		DeviceStatus d1 = new DeviceStatus("00112233", "001122334455", "插座", "房间", true, p);
		// d2 is an LEDDeviceStatus with a null fourth argument and an extra value of 40; printing
		// the decoded copy shows whether that subtype and its extra value come back through the
		// action field.
		LEDDeviceStatus d2 = new LEDDeviceStatus("11223344", "1122334455", "AirCondition", null,false, p, 40);
		List<TriggerInfo> infos = new ArrayList<TriggerInfo>();
		infos.add(new TriggerInfo(0, 10, true, d1));
		infos.add(new TriggerInfo(1, 20, false, d2));
		
		// A queryType of -1 is sent unchanged, because this class puts no range on it.
		CMD96_ServerReturnTriggerList cmdList = new CMD96_ServerReturnTriggerList("00112233", -1, infos);
		byte[] result = cmdList.encode();
		// decode returns the same fresh instance it filled, so the cast to
		// CMD96_ServerReturnTriggerList holds.
		CMD96_ServerReturnTriggerList receive = (CMD96_ServerReturnTriggerList) new CMD96_ServerReturnTriggerList().decode(result);
		System.err.println(receive);
	}
}
