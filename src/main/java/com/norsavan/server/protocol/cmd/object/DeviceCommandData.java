package com.norsavan.server.protocol.cmd.object;

/**
 * 
 * 所有命令的共有属性
 *
 */

public class DeviceCommandData
{

	/**
	 * 客户端和服务器上协议的版本
	 */
	public static final byte PROTOCOL_VER = 0x00;

}
