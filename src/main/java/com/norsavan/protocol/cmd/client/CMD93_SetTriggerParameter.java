/*
 * Builds and parses the 0x93 command that sets one trigger: a condition type, a threshold value,
 * an on/off flag and a Device used as the action. Both directions go through a TriggerInfo wrapper
 * and the type-adapter Gson, so the JSON field names come from TriggerInfo rather than from this
 * class.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.TriggerInfo;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;

//------------------设置触发参数-------------------
//code     	     1byte 0x93
//type		     int   触发条件
//value          double 触发值
//enable         boolean 是否启用该触发
//action         JSON 触发后对象，传递的是一个Json案例数据
public class CMD93_SetTriggerParameter extends ClientCommand 
{
	public static final byte Command=(byte)0x93;
	
	public int type;
	public double value;
	public boolean enable;
	/**
	 * Device data sent as what the trigger does; it travels inside the TriggerInfo wrapper and is
	 * rebuilt from it on decode.
	 */
	public Device action;
	
	public CMD93_SetTriggerParameter()
	{
		CMDByte=Command;
	}
	
	public CMD93_SetTriggerParameter(int type, double value, boolean enable, Device action) 
	{
		super();
		CMDByte = Command;
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.action = action;
	}

	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson();
		TriggerInfo returnR = new TriggerInfo(type, value, enable, action);
		String result =gson.toJson(returnR); 
		// The level check keeps the message string, including the whole JSON text, from being
		// built when debug logging is off.
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ClientCommand decode(byte[] data) 
	{
		// Returns this instance with its fields overwritten, or null when data is null; no new
		// command object is created.
		ClientCommand r=this;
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
			// A JSON body of the literal null makes fromJson return null, and the copying below
			// then throws NullPointerException.
			TriggerInfo returnR=gson.fromJson(json, TriggerInfo.class);
			type=returnR.type;
			value=returnR.value;
			enable=returnR.enable;
			action=returnR.action;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("type:").append(type);
		sb.append(", value:").append(value);
		sb.append(", enable:").append(enable);
		sb.append(", action:").append(action);
		return sb.toString();
	}
	
	
	
}
