/*
 * Server command 0xFF that reports a protocol error: an integer command code, an error code and an
 * info text. The three values travel as a JSON-serialized ProtocolException behind the command
 * byte. decode copies them from the parsed ProtocolException back onto this instance.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.ProtocolException;
import com.google.gson.Gson;

/**
 * 服务器返回的协议异常信息
 */
public class CMDFF_ServerException extends ServerCommand {
	
	public static final byte Command = (byte) 0xFF;
	public int CMDCode;
	public int code;
	public String info;
	
	public CMDFF_ServerException(){
		super.CMDByte = Command;
	}
	
	public CMDFF_ServerException(int CMDCode, int code, String info) {
		super.CMDByte = Command;
		this.CMDCode = CMDCode;
		this.code = code;
		this.info = info;
	}
	
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getTypeAdapterGson();
		// The ProtocolException is built only as the JSON body and is never thrown here.
		ProtocolException e = new ProtocolException(CMDCode, code, info);
		String JSONString = gson.toJson(e);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		return JsonCodec.packCommand(super.CMDByte, JSONString);
	}
	
	@Override
	public final ServerCommand decode(byte[] bytes) {
		if(bytes == null)
			return null;
		// The first byte is kept without a check, and the error details all come from the JSON
		// after it, decoded in the platform default charset.
		super.CMDByte = bytes[0];
		String JSONString = new String(bytes, 1, bytes.length - 1);
		if(Log2.isLoggable(Log2.LEVEL_DEBUG))
			Log2.log(getClass().getName() + "Read JSON string is :\n" + JSONString, Log2.LEVEL_DEBUG);
		Gson gson = JsonCodec.getTypeAdapterGson();
		ProtocolException e = gson.fromJson(JSONString, ProtocolException.class);
		this.CMDCode = e.CMDCode;
		this.code = e.code;
		this.info = e.info;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("CMDCode:").append(CMDCode);
		sBuilder.append(", code:").append(code);
		sBuilder.append(", info:").append(info);
		return sBuilder.toString();
	}
}
