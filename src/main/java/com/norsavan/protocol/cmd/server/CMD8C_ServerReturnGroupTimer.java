/*
 * Carries the server's list of timers for one group. Its two fields have no JSON object of their
 * own: encode packs them into a GroupInfo with the two middle arguments null and serializes that,
 * and decode parses a GroupInfo and takes back its groupId and timerList. Both directions use the
 * Gson from JsonCodec.getTypeAdapterGson, and the result is framed with JsonCodec.packCommand
 * behind the command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.GroupInfo;
import com.norsavan.protocol.object.TimerInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回查询分组定时</td>
 * </tr>
 * </table>
 */
public class CMD8C_ServerReturnGroupTimer extends ServerCommand {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x8C;

	/**
	 * 分组ID
	 */
	public String groupId;

	/**
	 * 定时列表
	 */
	public List<TimerInfo> timerList;

	public CMD8C_ServerReturnGroupTimer() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId
	 * @param timerList
	 */
	public CMD8C_ServerReturnGroupTimer(String groupId,
			List<TimerInfo> timerList) {
		CMDByte = Command;
		this.groupId = groupId;
		// Keeps the caller's list reference, not a copy.
		this.timerList = timerList;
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

		// Only the group ID and timer list are filled; the other two GroupInfo arguments stay
		// null.
		GroupInfo groupInfo = new GroupInfo(groupId, null, null, timerList);
		String jsonStr = gson.toJson(groupInfo);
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
			// Any other GroupInfo members parsed from the text are ignored; empty text gives null
			// and the next line throws NullPointerException.
			GroupInfo groupInfo = gson.fromJson(jsonStr, GroupInfo.class);
			groupId = groupInfo.groupId;
			timerList = groupInfo.timerList;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("groupId:").append(groupId);
		// The timer list prints through List.toString.
		builder.append(", timerList:").append(timerList);
		return builder.toString();
	}

}
