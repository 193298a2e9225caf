/*
 * Encodes and decodes the device's report of its state after running a command: a command byte, a
 * 7-byte SN, an online byte, then a one-byte length followed by that many status bytes. decode
 * fills the public fields from a received body and returns the same instance. encode validates the
 * SN, then writes the fields back in the same order.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 执行指令后的状态上报
 */

public class DCMD0A_PlugCommandRespExecResult extends DeviceClientCommand
{
	public static final byte Command = 0x0A;

	/** 7字节SN */
	public byte[] SN;

	/**
	 * 是否在线
	 */
	public byte onLine;

	/** 状态长度 1字节 和 数据 n字节 */
	public byte[] status;

	public DCMD0A_PlugCommandRespExecResult()
	{
		this.CMDByte = Command;
	}

	public DCMD0A_PlugCommandRespExecResult(byte[] SN, byte onLine, byte[] status)
	{
		this.CMDByte = Command;
		this.SN = SN;
		this.onLine = onLine;
		this.status = status;
	}

	@Override
	public final DeviceClientCommand decode(byte[] body) throws ProtocolException2
	{
		// Ten bytes is the fixed prefix (1 command + 7 SN + 1 online + 1 length), so even an empty
		// status needs 10.
		if (body == null || body.length < 10)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		int loc = 0;

		this.CMDByte = body[loc++];

		this.SN = JsonCodec.copyRange(body, loc, 7);

		loc += this.SN.length;

		this.onLine = body[loc++];

		// Masking with 0xFF reads the length as unsigned, 0 to 255, instead of a negative byte
		// value.
		int entverTlength = (0x000000FF & ((int) body[loc++]));

		// 检查剩余空间是否足够
		if (entverTlength > body.length - 3 - this.SN.length)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		// This line is reached only when the length fits in the bytes after the 10-byte prefix.
		// body.length - 3 - 7 is that remainder, so a 13-byte body allows up to 3 status bytes and
		// a length of 4 throws PARSE_COMMAND_ERROR.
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

		baos.write(this.onLine);

		baos.write(this.status.length);

		baos.write(this.status);

		baos.flush();

		byte[] result = baos.toByteArray();

		try
		{
			baos.close();
		}
		catch (Exception e)
		{
		}

		return result;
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
