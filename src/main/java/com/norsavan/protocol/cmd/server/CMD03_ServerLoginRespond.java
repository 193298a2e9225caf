/*
 * Builds and parses the 0x03 login reply: a success flag plus the user's details, carried as a
 * UserInfoOperationResult through the type-adapter Gson. The 0x0B and 0x15 subclasses inherit
 * these final encode and decode methods unchanged, so the body format is shared by all three
 * commands.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.UserInfoOperationResult;
import com.google.gson.Gson;

//--------------------用户登录返回信息--------------------------
//code      1byte 0x03
//result    boolean
//info      UserInfo Json对象
public class CMD03_ServerLoginRespond extends ServerCommand 
{
	// 指令代码
	public static final byte Command=(byte)0x03;

	public boolean result;
	public UserInfo info;
	
	public CMD03_ServerLoginRespond()
	{
		CMDByte = Command;
	}

	public CMD03_ServerLoginRespond(boolean result, UserInfo info) {
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}
	
	@Override
	public final  byte[] encode()
	{
		Gson gson=JsonCodec.getTypeAdapterGson();
		UserInfoOperationResult r = new UserInfoOperationResult(result, info);
		// From here on, result names this JSON string and hides the boolean field; the wrapper was
		// built on the line above, so it already holds the boolean.
		String result =gson.toJson(r);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
		{
			Log2.log(getClass().getName()+"Generate JSON string is :\n"+result,Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, result);
	}
	
	@Override
	public final ServerCommand decode(byte[] data) 
	{
		// Returns this instance with result and info replaced, or null when data is null.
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
			UserInfoOperationResult temp=gson.fromJson(json, UserInfoOperationResult.class);
			// Both fields come from the parsed wrapper, so a JSON body of null makes temp null and
			// this line throws NullPointerException.
			info = temp.info;
			result = temp.result;
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", info:").append(info);
		return sb.toString();
	}
}
