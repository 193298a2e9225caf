/*
 * Encodes and decodes the device's reply to a takeover command: a command byte, a result byte, a
 * 4-byte IP and a 2-byte port, 8 bytes in all. decode reads the fields at fixed offsets into this
 * instance and returns it. encode first runs checkHeader, then writes the fields back in the same
 * order.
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
 * 设备返回接管指令的应答
 * 
 */

public class DCMD0D_PlugCommandRespTakeOVer extends DeviceClientCommand
{
	public static final byte Command = 0x0D;

	/**
	 * 结果码
	 */

	public byte result;

	/**
	 * APP 的IP地址
	 */
	public byte[] APPIp;

	/**
	 * APP 的IP地址端口
	 */
	public byte[] APPPort;

	public DCMD0D_PlugCommandRespTakeOVer()
	{
		this.CMDByte = Command;
	}

	public DCMD0D_PlugCommandRespTakeOVer(byte result, byte[] appIp, byte[] appPort)
	{
		this.CMDByte = Command;
		this.result = result;
		this.APPIp = appIp;
		this.APPPort = appPort;
	}

	@Override
	public final DeviceClientCommand decode(byte[] body) throws ProtocolException2
	{
		// Eight bytes covers every fixed field (1 command + 1 result + 4 IP + 2 port); bytes past
		// the eighth are ignored.
		if (body == null || body.length < 8)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}

		int loc = 0;

		this.CMDByte = body[loc++];
		this.result = body[loc++];
		this.APPIp = JsonCodec.copyRange(body, loc, 4);
		loc += this.APPIp.length;
		// The port starts at offset 6, right after the IP taken from offsets 2 to 5.
		this.APPPort = JsonCodec.copyRange(body, loc, 2);

		return this;
	}

	@Override
	public final byte[] encode() throws IOException, ProtocolException2
	{

		// An IP other than 4 bytes or a port other than 2 bytes throws ERROR_PARAMETER before
		// anything is written.
		checkHeader(this.APPIp, this.APPPort);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(this.CMDByte);

		baos.write(this.result);

		baos.write(this.APPIp);

		baos.write(this.APPPort);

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

	/**
	 * The IP is checked first, so when both are wrong only the IP error is logged and thrown. Each
	 * failure logs the expected and actual length and a hex dump at error level.
	 */
	private static void checkHeader(byte[] appDip, byte[] appDport) throws ProtocolException2
	{
		if (!JsonCodec.hasLength(appDip, 4))
		{
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(String.format("ip参数出错，长度应该为%d，实际长度为%d\n", 4,
						appDip.length), Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(JsonCodec.toHexString(appDip), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}
		if (!JsonCodec.hasLength(appDport, 2))
		{
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(String.format("port参数出错，长度应该为%d，实际长度为%d\n", 2,
						appDport.length), Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(JsonCodec.toHexString(appDport), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}
	}

}
