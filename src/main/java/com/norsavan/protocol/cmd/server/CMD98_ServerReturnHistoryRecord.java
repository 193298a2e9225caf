/*
 * Server command 0x98 that returns history records for one device address and record type between
 * a start date and an end date. The dates are plain strings that encode and decode copy without
 * parsing, so text in any format reaches the peer unchanged. All five fields are wrapped in a
 * CMD98_Object, serialized with the shared type-adapter Gson and packed behind the command byte;
 * decode parses that object and copies its fields onto this instance.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.Record;
import com.norsavan.protocol.object.other.CMD98_Object;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMD98_ServerReturnHistoryRecord extends ServerCommand {
	
	public static final byte Command = (byte) 0x98;
	
	
	public String mac;
	public int type;
	public String startDate;
	public String endDate;
	public List<Record> records;
	
	public CMD98_ServerReturnHistoryRecord(){
		super.CMDByte = Command;
	}
	
	
	public CMD98_ServerReturnHistoryRecord(String mac, int type, String startDate, String endDate, List<Record> records) {
		super.CMDByte = Command;
		this.mac = mac;
		this.type = type;
		this.startDate = startDate;
		this.endDate = endDate;
		this.records = records;
	}


	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// records is passed by reference, so any edits to the list before encode runs are what get
		// sent.
		CMD98_Object cmdObject = new CMD98_Object(mac, type, startDate, endDate, records);
		String JSONString = gson.toJson(cmdObject);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}

	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// There is no check that the first byte is 0x98, and an empty array throws
		// ArrayIndexOutOfBoundsException here.
		super.CMDByte = bytes[0];
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		// Malformed JSON makes Gson throw JsonSyntaxException, which propagates out of decode; the
		// payload fields stay untouched, though CMDByte has already been overwritten.
		CMD98_Object cmdObject = gson.fromJson(JSONString, CMD98_Object.class);
		this.mac = cmdObject.mac;
		this.type = cmdObject.type;
		this.startDate = cmdObject.startDate;
		this.endDate = cmdObject.endDate;
		this.records = cmdObject.records;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("mac:").append(mac);
		sBuilder.append(", type:").append(type);
		sBuilder.append(", startDate:").append(startDate);
		sBuilder.append(", endDate:").append(endDate);
		sBuilder.append(", records:").append(records);
		return sBuilder.toString();
	}

	/**
	 * Round-trip check with two records built from Date.toString() text.
	 */
	public static void main(String[] args) {
		List<Record> l = new ArrayList<>();
		l.add(new Record(1, new Date().toString()));
		l.add(new Record(5.3, new Date().toString()));
		
		CMD98_ServerReturnHistoryRecord cmd = new CMD98_ServerReturnHistoryRecord("001122334455", 1, "2013.4.5", "2015.5.5", l);
		byte[] result = cmd.encode();
		CMD98_ServerReturnHistoryRecord receive = (CMD98_ServerReturnHistoryRecord) new CMD98_ServerReturnHistoryRecord().decode(result);
		System.err.println(receive);
	}
}
