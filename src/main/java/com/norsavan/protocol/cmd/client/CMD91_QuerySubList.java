/*
 * Builds and parses the 0x91 command, which asks for a window of entries from the list that
 * another client command would return. encode wraps the nested command, offset and length in a
 * CMD91_Object, turns it into JSON with the type-adapter Gson and hands that text with the command
 * byte to JsonCodec.packCommand. decode reverses the steps into the fields of this same instance.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.CMD91_Object;
import com.google.gson.Gson;

//------------------查询子项目列表-------------------
//code     1byte 0x91
//queryCMD Json              查询的（指令类引用）
//offset   INT               起始ID偏移量
//length   INT               获取查询列表的总个数
public class CMD91_QuerySubList extends ClientCommand 
{
	public static final byte Command=(byte)0x91;
	
	/**
	 * Nested query command; JsonCodec converts it to a generic command object before serializing,
	 * and back to a command after parsing.
	 */
	public ClientCommand queryCMD;
	public int offset;
	public int length;
	
	public CMD91_QuerySubList()
	{
		CMDByte=Command;
	}
	
	public CMD91_QuerySubList(ClientCommand queryCMD, int offset, int length) 
	{
		super();
		CMDByte = Command;
		this.queryCMD = queryCMD;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson(); 
		CMD91_Object returnR = new CMD91_Object(JsonCodec.toCommandObject(queryCMD), offset, length);
		String result =gson.toJson(returnR); 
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
			// Byte 0 is the command byte and every later byte is JSON text, decoded with the
			// platform default charset; an empty array throws ArrayIndexOutOfBoundsException here.
			CMDByte=data[0];
			String json=new String(data,1,data.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			{
				Log2.log(getClass().getName()+"Read JSON string is :\n"+json,Log2.LEVEL_DEBUG);
			}
			Gson gson =JsonCodec.getTypeAdapterGson();
			CMD91_Object returnR=gson.fromJson(json, CMD91_Object.class);
			// The cast throws ClassCastException if the nested command decodes to something other
			// than a ClientCommand.
			queryCMD=(ClientCommand) JsonCodec.toCommand(returnR.queryCMD);
			offset=returnR.offset;
			length=returnR.length;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("queryCMD:( ").append(queryCMD).append(" )");
		sb.append(", offset:").append(offset);
		sb.append(", length:").append(length);
		return sb.toString();
	}
	
	
	
}
