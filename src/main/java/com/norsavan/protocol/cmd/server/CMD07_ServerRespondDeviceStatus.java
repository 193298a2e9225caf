/*
 * Carries one Device's status under command 0x07, serialized directly as the Device JSON with the
 * type-adapter Gson. CMD09_ServerControlResult extends this class and reuses encode and decode
 * unchanged, so any change here alters the 0x09 body too.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;

//code    1Byte   0x07
//status  json   设备状态
public class CMD07_ServerRespondDeviceStatus extends ServerCommand
{
	public static final byte Command=(byte)0x07;
	
	/**
	 * Public so subclasses and callers set it directly; stays null after the no-arg constructor
	 * until decode fills it.
	 */
	public Device status;
	
	public CMD07_ServerRespondDeviceStatus()
	{
		CMDByte = Command;
	}
	
	public CMD07_ServerRespondDeviceStatus(Device status)
	{
		CMDByte = Command;
		this.status = status;
	}
	
	
	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson();   
		String result =gson.toJson(status);  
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
			// In a subclass instance this overwrites CMDByte with whatever byte arrived, not the
			// subclass's own constant.
			CMDByte=data[0];
			String json=new String(data,1,data.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			{
				Log2.log(getClass().getName()+"Read JSON string is :\n"+json,Log2.LEVEL_DEBUG);
			}
			Gson gson =JsonCodec.getTypeAdapterGson();
			status=gson.fromJson(json,Device.class);
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("status:").append(status);
		return sb.toString();
	}
}
