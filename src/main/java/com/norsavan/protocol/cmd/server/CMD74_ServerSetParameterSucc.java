package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回设置参数成功</td>
 * </tr>
 * <tr>
 * <td bgcolor="#d3d3d3"><b><font color="#000000">数据包字节数</font></b></td>
 * <td>1个字节</td>
 * </tr>
 * </table>
 */
public class CMD74_ServerSetParameterSucc extends ServerCommand {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x74;

	/**
	 * The constructor sets the command byte, so a new instance encodes as 0x74.
	 */
	public CMD74_ServerSetParameterSucc() {
		CMDByte = Command;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norsavan.protocol.cmd.ServerCommand#encode()
	 */
	@Override
	public final byte[] encode() {
		// The packet is only the command byte. There is no payload.
		return new byte[] { CMDByte };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norsavan.protocol.cmd.ServerCommand#decode(byte[])
	 */
	@Override
	public final ServerCommand decode(final byte[] buff) {
		// Null input returns null. An empty array throws at buff[0]. The byte read is kept without
		// being compared to Command.
		if (buff == null) {
			return null;
		} else {
			CMDByte = buff[0];
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("");
		return builder.toString();
	}

}
