/*
 * Carries the 0x0F outcome of adding a slave device as a success flag plus Device, wrapped in a
 * DeviceResult through the type-adapter Gson. CMD11_ServerDelDeviceResult and
 * CMD13_ServerModifyDeviceResult extend this class and inherit its final encode and decode, so its
 * body format is shared by three command bytes.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.DeviceResult;
import com.google.gson.Gson;

public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand 
{
	public static final byte Command=(byte)0x0F;
	
	public boolean result;
	public Device status;
	
	public CMD0F_ServerAddSlaveDeviceResult()
	{
		CMDByte = Command;
	}
	
	public CMD0F_ServerAddSlaveDeviceResult(boolean result, Device status) 
	{
		super();
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson();
		DeviceResult dr = new DeviceResult(result, status);
		// From here result is the JSON string, hiding the boolean field that the DeviceResult
		// above already captured.
		String result =gson.toJson(dr); 
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ServerCommand decode(byte[] data) 
	{
		// Returns this instance with both fields replaced, or null when data is null.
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
			DeviceResult temp=gson.fromJson(json, DeviceResult.class);
			result = temp.result;
			// The Device comes back from the wrapper's info field into status.
			status = temp.info;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", status:").append(status);
		return sb.toString();
	}
}
