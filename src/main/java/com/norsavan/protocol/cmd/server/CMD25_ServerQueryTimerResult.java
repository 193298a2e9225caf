/*
 * Carries the server's list of timers for one device. encode wraps devid and timerList in a
 * TimerInfoList so both travel as one JSON object. decode parses that wrapper and replaces both
 * fields with its values, so the list held before decode is dropped, not merged.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.other.TimerInfoList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CMD25_ServerQueryTimerResult extends ServerCommand {
	public static final byte Command = 0x25;
	public String devid;
	/**
	 * Starts as an empty list. The second constructor and decode replace the reference instead of
	 * adding to it, so a caller holding the old list sees no change.
	 */
	public List<TimerInfo> timerList = new ArrayList<TimerInfo>();

	public CMD25_ServerQueryTimerResult() {
		super();
		this.CMDByte = CMD25_ServerQueryTimerResult.Command;
	}

	public CMD25_ServerQueryTimerResult(String devid, List<TimerInfo> timerList) {
		super();
		this.CMDByte = CMD25_ServerQueryTimerResult.Command;
		this.devid = devid;
		this.timerList = timerList;
	}

	@Override
	public final byte[] encode() {

		Gson gson = JsonCodec.getTypeAdapterGson();
		TimerInfoList info = new TimerInfoList(devid, timerList);
		String jsonString = gson.toJson(info);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(CMDByte, jsonString);
	}

	@Override
	public final ServerCommand decode(byte[] src) {
		if (src == null) {
			return null;
		}
		// An empty src throws ArrayIndexOutOfBoundsException here; null has already been answered
		// with null above.
		this.CMDByte = src[0];
		String jsonString = new String(src, 1, src.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, Log2.LEVEL_DEBUG);
		}
		Gson gson = JsonCodec.getTypeAdapterGson();
		TimerInfoList info = gson.fromJson(jsonString, TimerInfoList.class);
		this.devid = info.devid;
		this.timerList = info.timerList;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devid:").append(this.devid);
		builder.append(", timerList:").append(this.timerList);
		return builder.toString();
	}
}
