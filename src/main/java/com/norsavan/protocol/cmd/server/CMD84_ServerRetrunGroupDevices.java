/*
 * Builds and reads the server's answer to a group device query, carrying a group ID and a list of
 * Device objects. encode serializes this instance with the Gson from JsonCodec.getExposeGson, so
 * each Device is nested in the same JSON text, then frames it with JsonCodec.packCommand. decode
 * reads byte 0 as the command, parses the rest into a temporary instance, and copies both fields
 * into the receiver.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回查询组设备信息</td>
 * </tr>
 * </table>
 */
public class CMD84_ServerRetrunGroupDevices extends ServerCommand {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x84;

	/**
	 * 分组ID
	 */
	@Expose
	public String groupId;
	/**
	 * 设备列表
	 */
	@Expose
	public List<Device> deviceList;

	public CMD84_ServerRetrunGroupDevices() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId
	 * @param deviceList
	 */
	public CMD84_ServerRetrunGroupDevices(String groupId,
			List<Device> deviceList) {
		CMDByte = Command;
		this.groupId = groupId;
		// Keeps the caller's list reference, not a copy.
		this.deviceList = deviceList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norsavan.protocol.cmd.ServerCommand#encode()
	 */
	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String jsonStr = gson.toJson(this);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
		}

		return JsonCodec.packCommand(CMDByte, jsonStr);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norsavan.protocol.cmd.ServerCommand#decode(byte[])
	 */
	@Override
	public final ServerCommand decode(final byte[] buff) {
		if (buff == null) {
			return null;
		} else {
			// An empty buffer throws ArrayIndexOutOfBoundsException here.
			CMDByte = buff[0];

			String jsonStr = new String(buff, 1, buff.length - 1);
			if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(this.getClass().getName() + "Read JSON string is :\n"
						+ jsonStr, Log2.LEVEL_DEBUG);
			}

			Gson gson = JsonCodec.getExposeGson();

			// The declared List<Device> field type tells Gson to build Device elements; empty text
			// gives null and the next line throws NullPointerException.
			CMD84_ServerRetrunGroupDevices t = gson.fromJson(jsonStr,
					CMD84_ServerRetrunGroupDevices.class);
			groupId = t.groupId;
			deviceList = t.deviceList;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(groupId);
		// Each device prints through its own toString inside the list's brackets.
		builder.append(", deviceList:").append(deviceList);
		return builder.toString();
	}

}
