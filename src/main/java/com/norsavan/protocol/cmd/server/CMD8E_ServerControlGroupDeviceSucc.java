/*
 * Builds and reads the server's reply that a group's devices were controlled, carrying a group ID
 * and one Device. encode serializes this instance with the Gson from JsonCodec.getExposeGson,
 * nesting the Device in the same JSON text, and frames it with JsonCodec.packCommand. decode reads
 * byte 0 as the command, parses the rest into a temporary instance, and copies groupId and
 * ctrlinfo into the receiver.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回控制分组设备成功</td>
 * </tr>
 * </table>
 */
public class CMD8E_ServerControlGroupDeviceSucc extends ServerCommand {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x8E;

	/**
	 * 分组ID
	 */
	@Expose
	public String groupId;
	/**
	 * 设备信息
	 */
	@Expose
	public Device ctrlinfo;

	public CMD8E_ServerControlGroupDeviceSucc() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId
	 * @param ctrlinfo
	 */
	public CMD8E_ServerControlGroupDeviceSucc(String groupId, Device ctrlinfo) {
		CMDByte = Command;
		this.groupId = groupId;
		// Stores the caller's Device by reference.
		this.ctrlinfo = ctrlinfo;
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
			// Gson builds the nested Device from the declared field type; empty text gives null
			// and the next line throws NullPointerException.
			CMD8E_ServerControlGroupDeviceSucc t = gson.fromJson(jsonStr,
					CMD8E_ServerControlGroupDeviceSucc.class);
			groupId = t.groupId;
			ctrlinfo = t.ctrlinfo;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(groupId);
		// The Device prints through its own toString.
		builder.append(", ctrlinfo:").append(ctrlinfo);
		return builder.toString();
	}

}
