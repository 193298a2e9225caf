/*
 * Builds and parses the 0x97 request for one device's history records of one type between a start
 * and an end date. Both directions reuse CMD98_Object as the JSON shape with the type-adapter
 * Gson; encode passes null as that object's fifth constructor argument, and decode copies back
 * only the four request fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.CMD98_Object;
import com.google.gson.Gson;

//--------------查询历史-----------------
//code      1byte   0x97
//mac       string
//type      int
//startDate string   起始时间
//endDate   string   结束时间
public class CMD97_QueryHistoryRecord extends ClientCommand
{	
	public static final byte Command=(byte)0x97;
	
	public String mac;
	public int type;
	/**
	 * Both dates stay plain strings; they are neither parsed nor range-checked here, so startDate
	 * after endDate still encodes.
	 */
	public String startDate;
	public String endDate;
	
	public CMD97_QueryHistoryRecord()
	{
		CMDByte=Command;
	}
	public CMD97_QueryHistoryRecord(String mac, int type,
			String startDate, String endDate)
	{
		super();
		CMDByte = Command;
		this.mac = mac;
		this.type = type;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson();
		// The last argument is left null, and decode never reads that part of CMD98_Object back.
		CMD98_Object temp = new CMD98_Object(mac, type, startDate, endDate,null);
		String result =gson.toJson(temp);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ClientCommand decode(byte[] data) 
	{
		// Returns this instance with its four fields replaced, or null when data is null.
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
			CMD98_Object temp=gson.fromJson(json,CMD98_Object.class);
			mac = temp.mac;
			type = temp.type;
			startDate = temp.startDate;
			endDate = temp.endDate;
		}
		return r;
	}
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("mac:").append(mac);
		sb.append(", type:").append(type);
		sb.append(", startDate:").append(startDate);
		sb.append(", endDate:").append(endDate);
		return sb.toString();
	}
	
}
