/*
 * Sends or receives an account's full device list as one JSON array under command 0x05, in a
 * single message. The list is serialized directly with the type-adapter Gson, and decode passes a
 * TypeToken because erased generics would otherwise leave Gson without the Device element type.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

// 用途：
//     根据帐户返回所有设备相关信息
//备注：
//      一次性返回列表
//code 1byte 0x05
//deviceList [JSON数组,设备信息]
public class CMD05_ServerRespondAllDeviceList extends ServerCommand 
{
	public static final byte Command=(byte)0x05;
	
	public List<Device> deviceList;
	
	public CMD05_ServerRespondAllDeviceList()
	{
		CMDByte = Command;
		// Starting with an empty list lets encode and toString run on an instance never filled;
		// encode of it yields the JSON text [].
		deviceList=new ArrayList<>();
	}
	
	public CMD05_ServerRespondAllDeviceList(List<Device> deviceList) 
	{
		super();
		CMDByte = Command;
		// Stores the caller's list reference as given, so later changes to that list show up in
		// encode.
		this.deviceList = deviceList;
	}

	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson(); 
		String result =gson.toJson(deviceList); 
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ServerCommand decode(byte[] data) 
	{
		ServerCommand r=this;
		if(data==null)
		{
			r=null;
		}
		else
		{
			CMDByte=data[0];
			String json=new String(data,1,data.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			{
				Log2.log(getClass().getName()+"Read JSON string is :\n"+json,Log2.LEVEL_DEBUG);
			}
			Gson gson =JsonCodec.getTypeAdapterGson();
			// Replaces the current list with a new one; a JSON body of null leaves deviceList
			// null.
			deviceList=gson.fromJson(json, 
					new TypeToken<List<Device>>(){}.getType());
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("deviceList:").append(deviceList);
		return sb.toString();
	}
}
