/*
 * Encodes and decodes the server's start-of-connection notice: a command byte followed by a key.
 * decode takes every byte after the command byte as the key, so it accepts keys of 4 or more
 * bytes. encode throws ERROR_PARAMETER unless the key is exactly 4 bytes.
 */
package com.norsavan.server.protocol.cmd.server;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 开始连接的通知 <br>
 * 
 */

public class DCMD00_StartConnect extends DeviceServerCommand
{
	public static final byte Command = 0x00;

	/**
	 * key 4字节
	 */
	public byte[] key;

	public DCMD00_StartConnect()
	{
		this.CMDByte = Command;
	}

	public DCMD00_StartConnect(byte[] key)
	{
		this.CMDByte = Command;
		this.key = key;
	}

	@Override
	public final DeviceServerCommand decode(byte[] body) throws ProtocolException2
	{
		// Five bytes is the command byte plus the 4-byte key; a 9-byte body would yield an 8-byte
		// key.
		if (body == null || body.length < 5)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		int loc = 0;

		this.CMDByte = body[loc++];

		this.key = JsonCodec.copyRange(body, loc, body.length - loc);

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{

		checkKey(this.key);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(this.CMDByte);

		baos.write(this.key);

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

	/**
	 * On failure it logs the expected and actual length and a hex dump of the key at error level,
	 * then throws.
	 */
	private static void checkKey(byte[] key) throws ProtocolException2
	{
		// 对key作校验
		if (!JsonCodec.hasLength(key, 4))
		{
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(String.format("key参数出错，长度应该为%d，实际长度为%d\n", 4, key.length),
						Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(JsonCodec.toHexString(key), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}

	}

}
