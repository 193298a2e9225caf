/*
 * Encodes and decodes the device's two-byte configuration result: a command byte followed by a
 * result code byte. decode needs at least two bytes and ignores any beyond them; encode writes the
 * pair with no validation.
 */
package com.norsavan.server.protocol.cmd.device;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 设备返回配置结果
 * 
 */

public class DCMD10_PlugCommandConfigSucc extends DeviceClientCommand
{
	public static final byte Command = 0x10;

	public DCMD10_PlugCommandConfigSucc()
	{
		this.CMDByte = Command;
	}

	/**
	 * The index argument becomes the result byte that encode writes second.
	 */
	public DCMD10_PlugCommandConfigSucc(byte index)
	{
		this.CMDByte = Command;
		this.result = index;
	}

	/**
	 * 结果码
	 */
	public byte result;

	@Override
	public final DeviceClientCommand decode(byte[] body) throws ProtocolException2
	{
		if (body == null || body.length < 2)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		// Offsets are fixed: byte 0 is the command and byte 1 the result.
		this.CMDByte = body[0];

		this.result = body[1];

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(this.CMDByte);

		baos.write(this.result);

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
