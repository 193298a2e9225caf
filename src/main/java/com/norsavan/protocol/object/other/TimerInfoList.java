/*
 * Reply that lists the timers of one device: its ID plus its timer entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.TimerInfo;

import java.util.List;

/**
 * 0x42-0xB2
 */
public class TimerInfoList extends BaseProtocolObject {

	/**
	 * 0xB2
	 */
	private static final long serialVersionUID = 6874693611001541532L;

	public TimerInfoList() {
		super();
	}

	/**
	 * Stores the device ID and keeps the caller's timer list reference without copying it.
	 */
	public TimerInfoList(String devid, List<TimerInfo> timerList) {
		super();
		this.devid = devid;
		this.timerList = timerList;
	}

	public String devid;
	public List<TimerInfo> timerList;
}
