/*
 * Encodes and decodes the server's command to add the device identified by an SN: a command byte
 * followed by the SN. decode takes all bytes after the command byte as the SN, so a body longer
 * than 8 bytes yields a longer SN. encode throws ERROR_PARAMETER unless the SN is exactly 7 bytes.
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
 * 添加一台新设备
 */

public class DCMD05_PlugServerAddPlugInDeviceCommand extends DeviceServerCommand
{
	public static final byte Command = 0x05;

	/**
	 * 7字节SN
	 */
	public byte[] SN;

	public DCMD05_PlugServerAddPlugInDeviceCommand()
	{
		this.CMDByte = Command;
	}

	public DCMD05_PlugServerAddPlugInDeviceCommand(byte[] SN)
	{
		this.CMDByte = Command;
		this.SN = SN;
	}

	@Override
	public final DeviceServerCommand decode(byte[] body) throws ProtocolException2
	{
		// Eight bytes is the command byte plus a 7-byte SN.
		if (body == null || body.length < 8)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		int loc = 0;

		this.CMDByte = body[loc++];

		this.SN = JsonCodec.copyRange(body, loc, body.length - loc);

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{

		// Validation runs before any byte is written, so a bad SN produces no partial output.
		checkSN(this.SN);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(this.CMDByte);

		baos.write(this.SN);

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
	 * A failure logs the expected and actual length and a hex dump of the SN at error level, then
	 * throws.
	 */
	private static void checkSN(byte[] sN) throws ProtocolException2
	{
		// 检查SN的长度

		if (!JsonCodec.hasLength(sN, 7))
		{

			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(
						String.format("SN参数出错，长度应该为%d，实际长度为%d\n", 7, sN.length),
						Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(JsonCodec.toHexString(sN), Log2.LEVEL_ERROR);
			}

			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}

	}

}
