/*
 * Holds one device's state (a 7-byte SN, an online byte and status bytes) and converts it to and
 * from bytes without any command byte. getByte writes the SN, the online flag, a one-byte status
 * length and the status; fromByte reads the same layout back into this instance. Both the checking
 * constructor and getByte reject an SN that is not 7 bytes.
 */
package com.norsavan.server.protocol.cmd.object;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 设备信息 1 : 7字节SN 2 : 1字节在线状态 3 : 1字节长度码 [0-255] 4 : 剩余n字节插座状况数据
 * 
 */

public class DeviceInfo
{

	/** 设备SN */
	public byte[] SN;

	/**
	 * 是否在线
	 */
	public byte onLine;

	/** 状态长度 1字节 和 数据 n字节 */
	public byte[] status;

	/**
	 * Leaves the fields unset, for use with fromByte.
	 */
	public DeviceInfo()
	{

	}

	public DeviceInfo(byte[] SN, byte onLine, byte[] status) throws ProtocolException2
	{

		checkParam(SN);

		this.SN = SN;
		this.onLine = onLine;
		this.status = status;
	}

	public byte[] getByte() throws IOException, ProtocolException2
	{

		checkParam(this.SN);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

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

	public DeviceInfo fromByte(byte[] body) throws ProtocolException2
	{
		int loc = 0;

		this.SN = JsonCodec.copyRange(body, loc, 7);

		loc += 7;
		this.onLine = body[loc++];

		// Read unsigned from offset 8, so the length ranges from 0 to 255; the status starts at
		// offset 9.
		int lenght = (0x000000FF & ((int) body[loc++]));

		// 检查剩余空间是否足够
		if (lenght > body.length - loc)
		{
			throw new ProtocolException2(ErrorCodes.PARSE_COMMAND_ERROR, ErrorCodes.getErrorMessage(ErrorCodes.PARSE_COMMAND_ERROR));
		}
		// The check above lets the length equal the bytes left. A 12-byte body allows up to 3
		// status bytes, and a length of 4 throws PARSE_COMMAND_ERROR.
		this.status = JsonCodec.copyRange(body, loc, lenght);

		return this;
	}

	private void checkParam(byte[] SN) throws ProtocolException2
	{
		// 检查SN的长度
		if (!JsonCodec.hasLength(SN, 7))
		{

			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(String.format("SN参数出错，长度应该为%d，实际长度为%d", 7, SN.length),
						Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR))
			{
				Log2.log(JsonCodec.toHexString(SN), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));

		}

	}

}
