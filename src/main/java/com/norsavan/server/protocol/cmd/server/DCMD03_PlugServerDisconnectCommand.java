/*
 * Encodes and decodes the server's notice that it will disconnect the device; the body is only the
 * command byte. decode rejects a null or empty body and ignores any bytes after the first; encode
 * writes the single byte.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 服务器通知设备中 将断开连接
 */

public class DCMD03_PlugServerDisconnectCommand extends DeviceServerCommand
{
	public static final byte Command = 0x03;

	public DCMD03_PlugServerDisconnectCommand()
	{
		this.CMDByte = Command;
	}

	@Override
	public final DeviceServerCommand decode(byte[] body) throws ProtocolException2
	{
		if (body == null || body.length <= 0)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		this.CMDByte = body[0];

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// With no other fields, the encoded result is always exactly one byte.
		baos.write(this.CMDByte);

		baos.flush();

		byte[] buffer = baos.toByteArray();

		try
		{
			baos.close();
		}
		catch (Exception e)
		{
		}

		return buffer;
	}


}
