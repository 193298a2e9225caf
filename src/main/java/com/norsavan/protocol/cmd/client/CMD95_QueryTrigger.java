/*
 * Builds and parses the 0x95 trigger query, which names a device by mac and a trigger type, where
 * the mac-only constructor sets the type to -1. Unlike the wrapper-based commands, it serializes
 * the command object itself with the Gson from getExposeGson, with queryType and mac carrying the
 * @Expose mark.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

//-------------------查询触发器-----------------------
//code     1byte   0x95
//queryType int   查询的触发器类型，只给mac时为-1
//mac      string 查询的设备的mac
public class CMD95_QueryTrigger extends ClientCommand 
{
	public static final byte Command=(byte)0x95;
	
	@Expose
	public int queryType;
	@Expose
	public String mac;
	
	
	/**
	 * This constructor leaves queryType at 0, not -1, so an instance filled by hand asks for type
	 * 0 unless queryType is set.
	 */
	public CMD95_QueryTrigger()
	{
		CMDByte=Command;
	}
	public CMD95_QueryTrigger(String mac) {
		super();
		CMDByte = Command;
		this.queryType = -1;
		this.mac = mac;
	}
	
	public CMD95_QueryTrigger(int queryType,String mac) {
		super();
		CMDByte = Command;
		this.queryType=queryType;
		this.mac = mac;
	}
	
	
	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getExposeGson();
		String result =gson.toJson(this);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ClientCommand decode(byte[] data) 
	{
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
			Gson gson =JsonCodec.getExposeGson();
			// Parses into a temporary instance of this class and copies only mac and queryType, so
			// CMDByte keeps the value read from data[0].
			CMD95_QueryTrigger returnR=gson.fromJson(json,CMD95_QueryTrigger.class);
			mac=returnR.mac;
			queryType=returnR.queryType;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("mac:").append(mac);
		sb.append(", queryType:").append(queryType);
		return sb.toString();
	}
}
