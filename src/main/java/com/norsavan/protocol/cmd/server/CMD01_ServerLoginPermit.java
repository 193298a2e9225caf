/*
 * Carries the 0x01 login key from the server, wrapped in a LoginKey object and serialized with the
 * type-adapter Gson. Both debug log lines write only the class name and a note, never the JSON
 * text.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.LoginKey;
import com.google.gson.Gson;

//--------------------用户登录--------------------------
//code      1byte 0x01
//key       string 登录证书
public class CMD01_ServerLoginPermit extends ServerCommand 
{
	// 指令代码
	public static final byte Command=(byte)0x01;

	/**
	 * Stays null after the no-arg constructor until decode fills it from the LoginKey wrapper.
	 */
	public String key;
	
	public CMD01_ServerLoginPermit()
	{
		CMDByte = Command;
	}

	public CMD01_ServerLoginPermit(String key)
	{
		CMDByte = Command;
		this.key = key;
	}
	
	@Override
	public final  byte[] encode()
	{
		LoginKey lk =new LoginKey(key);
		Gson gson=JsonCodec.getTypeAdapterGson(); 
		String result =gson.toJson(lk);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			// the JSON carries the login key, so it is not written to the log
			Log2.log(getClass().getName()+"Generate JSON string (key hidden)",Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ServerCommand decode(byte[] data) 
	{
		// Returns this instance with key replaced, or null when data is null.
		ServerCommand r=this;
		if(data==null)
		{
			r=null;
		}
		else
		{
			// Byte 0 is stored as read, with no comparison to 0x01, and the remaining bytes are
			// parsed as the LoginKey JSON.
			CMDByte=data[0];
			String json=new String(data,1,data.length-1);
			if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			{
				Log2.log(getClass().getName()+"Read JSON string (key hidden)",Log2.LEVEL_DEBUG);
			}
			Gson gson =JsonCodec.getTypeAdapterGson();
			LoginKey lk=gson.fromJson(json,LoginKey.class);
			key=lk.key;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("key:").append(key);
		return sb.toString();
	}
}
