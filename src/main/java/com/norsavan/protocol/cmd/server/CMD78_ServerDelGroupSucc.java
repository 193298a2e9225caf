/*
 * Builds and reads the server's reply that a group was deleted, carrying only the deleted group's
 * ID. encode turns this instance into JSON with the Gson from JsonCodec.getExposeGson and hands it
 * to JsonCodec.packCommand along with CMDByte. decode reads byte 0 as the command and parses the
 * rest back into groupId.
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
 * <td>删除分组成功</td>
 * </tr>
 * </table>
 */
public class CMD78_ServerDelGroupSucc extends ServerCommand {

	/** CMD byte */
	public static final byte Command = (byte) 0x78;
	/** 删除分组ID */
	@Expose
	public String groupId;

	public CMD78_ServerDelGroupSucc() {
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId 删除分组ID
	 */
	public CMD78_ServerDelGroupSucc(String groupId) {
		CMDByte = Command;
		this.groupId = groupId;
	}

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
			// An empty buffer throws ArrayIndexOutOfBoundsException here; a buffer of one byte
			// leaves an empty JSON string.
			CMDByte = buff[0];

			String jsonStr = new String(buff, 1, buff.length - 1);
			if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
				Log2.log(this.getClass().getName() + "Read JSON string is :\n"
						+ jsonStr, Log2.LEVEL_DEBUG);
			}

			Gson gson = JsonCodec.getExposeGson();
			// A throwaway instance receives the parsed values and only groupId is copied, so the
			// receiver is the object returned; empty text makes Gson return null and the next line
			// fail.
			CMD78_ServerDelGroupSucc t = gson.fromJson(jsonStr,
					CMD78_ServerDelGroupSucc.class);
			groupId = t.groupId;
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A null ID prints as groupId:null.
		builder.append("groupId:").append(groupId);
		return builder.toString();
	}

}
