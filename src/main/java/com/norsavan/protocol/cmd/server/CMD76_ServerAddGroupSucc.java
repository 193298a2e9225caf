/*
 * Builds and reads the server's reply that a group was added, carrying a group ID and name as JSON
 * behind a one-byte command code. encode serializes this instance with the Gson from
 * JsonCodec.getExposeGson and passes the command byte and text to JsonCodec.packCommand. decode
 * takes byte 0 as the command and parses the remaining bytes into the two fields. Both methods are
 * final, so CMD7A_ServerModifyGroupSucc reuses them and differs only in the byte it sets.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回添加分组成功</td>
 * </tr>
 * </table>
 */
public class CMD76_ServerAddGroupSucc extends ServerCommand {

	/** CMD byte */
	public static final byte Command = (byte) 0x76;
	/** 分组ID */
	@Expose
	public String groupId;
	/** 分组名称 */
	@Expose
	public String groupName;

	/**
	 * Leaves both fields null until decode fills them from a received buffer.
	 */
	public CMD76_ServerAddGroupSucc() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId 分组ID
	 * @param groupName 分组名称
	 */
	public CMD76_ServerAddGroupSucc(String groupId, String groupName) {
		CMDByte = Command;
		this.groupId = groupId;
		this.groupName = groupName;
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
		// The level check skips building the log text unless LEVEL_DEBUG is loggable.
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
			// CMDByte takes whatever byte arrived, so a subclass instance reports the received
			// code rather than its own constant; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			CMDByte = buff[0];

			// Everything after byte 0 is the JSON text, decoded with the platform default charset.
			String jsonStr = new String(buff, 1, buff.length - 1);
			if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(this.getClass().getName() + "Read JSON string is :\n"
						+ jsonStr, Log2.LEVEL_DEBUG);
			}

			Gson gson = JsonCodec.getExposeGson();
			// Gson builds a separate instance whose fields are copied in, so decode fills and
			// returns the receiver; if the text is empty, Gson returns null and the next line
			// throws NullPointerException.
			CMD76_ServerAddGroupSucc t = gson.fromJson(jsonStr,
					CMD76_ServerAddGroupSucc.class);
			groupId = t.groupId;
			groupName = t.groupName;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Example output: groupId:7, groupName:Kitchen.
		builder.append("groupId:").append(groupId);
		builder.append(", groupName:").append(groupName);
		return builder.toString();
	}

}
