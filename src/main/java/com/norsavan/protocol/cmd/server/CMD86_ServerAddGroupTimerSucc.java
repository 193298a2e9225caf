/*
 * Builds and reads the server's reply that a group timer was added, carrying a group ID, a
 * TimerTask and a Device. The fields are not written directly: encode wraps them in a CMD85_Object
 * and serializes that with the Gson from JsonCodec.getTypeAdapterGson, and decode parses a
 * CMD85_Object and copies back the same three parts. Both methods are final, so
 * CMD8A_ServerModifyGroupTImerSucc reuses them with its own command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.CMD85_Object;
import com.google.gson.Gson;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回添加分组定时成功</td>
 * </tr>
 * </table>
 */
public class CMD86_ServerAddGroupTimerSucc extends ServerCommand {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x86;

	/**
	 * 分组ID
	 */
	public String groupId;
	/**
	 * 定时信息
	 */
	public TimerTask schedinfo;
	/**
	 * 设备信息
	 */
	public Device ctrlinfo;

	public CMD86_ServerAddGroupTimerSucc() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId
	 * @param schedinfo
	 * @param ctrlinfo
	 */
	public CMD86_ServerAddGroupTimerSucc(String groupId,
			TimerTask schedinfo, Device ctrlinfo) {
		// Stores the caller's objects by reference.
		CMDByte = Command;
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norsavan.protocol.cmd.ServerCommand#encode()
	 */
	@Override
	public final byte[] encode() {
		// getTypeAdapterGson is used because these fields carry no @Expose.
		Gson gson = JsonCodec.getTypeAdapterGson();

		// The three remaining constructor arguments are fixed at 0, null and null, so the
		// wrapper's other parts carry only those values.
		CMD85_Object executeObj = new CMD85_Object(groupId, schedinfo,
				ctrlinfo, 0, null, null);

		String jsonStr = gson.toJson(executeObj);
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

			Gson gson = JsonCodec.getTypeAdapterGson();
			// Any other members the wrapper parses are discarded; only groupId, schedinfo and
			// ctrlinfo reach this object. Empty text gives null and the next line throws
			// NullPointerException.
			CMD85_Object executeObj = gson.fromJson(jsonStr,
					CMD85_Object.class);
			groupId = executeObj.groupId;
			schedinfo = executeObj.schedinfo;
			ctrlinfo = executeObj.ctrlinfo;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(groupId);
		builder.append(", schedinfo:").append(schedinfo);
		// Both nested objects print through their own toString.
		builder.append(", ctrlinfo:").append(ctrlinfo);
		return builder.toString();
	}

}
