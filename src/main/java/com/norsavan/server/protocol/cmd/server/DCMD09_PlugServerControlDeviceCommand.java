/*
 * Encodes and decodes the server's command to control a plug: a command byte, a 7-byte SN, a
 * one-byte status length and that many status bytes. Unlike the 0x0A report, it has no online
 * byte. decode reads these fields into this instance and returns it; encode checks the SN and
 * writes them back in the same order.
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
 * 执行对插座的控制操作
 */

public class DCMD09_PlugServerControlDeviceCommand extends DeviceServerCommand
{
	public static final byte Command = 0x09;

	/** 7字节SN */
	public byte[] SN;

	/** 状态长度 1字节 和 数据 n字节 */
	public byte[] status;

	public DCMD09_PlugServerControlDeviceCommand()
	{
		this.CMDByte = Command;
	}

	public DCMD09_PlugServerControlDeviceCommand(byte[] SN, byte[] status)
	{
		this.CMDByte = Command;
		this.SN = SN;
		this.status = status;
	}

	@Override
	public final DeviceServerCommand decode(byte[] body) throws ProtocolException2
	{
		// Nine bytes is the fixed prefix (1 command + 7 SN + 1 length), so a zero-length status
		// still needs 9.
		if (body == null || body.length < 9)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		int loc = 0;

		this.CMDByte = body[loc++];

		this.SN = JsonCodec.copyRange(body, loc, 7);

		loc += this.SN.length;

		// Masked so the byte reads as unsigned, giving 0 to 255.
		int entverTlength = (0x000000FF & ((int) body[loc++]));

		// 检查剩余空间是否足够
		if (entverTlength > body.length - 2 - this.SN.length)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		// This line is reached only if the length fits in the bytes left. body.length - 2 - 7
		// equals body.length - 9, so an 11-byte body allows up to 2 status bytes.
		this.status = JsonCodec.copyRange(body, loc, entverTlength);

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{

		checkSN(this.SN);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(this.CMDByte);

		baos.write(this.SN);

		baos.write(this.status.length);

		baos.write(this.status);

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
