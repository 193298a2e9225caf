/*
 * Command object for setting a device's timed dimming: a device ID plus its list of timer entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.TimerInfo;

import java.util.List;

/**
 * CMDByte=0x25（设置设备定时调光）
 */
public class CMD25_Object extends CommandObject {

	/**
	 * CMDByte=0x25（设置设备定时调光）
	 */
	private static final long serialVersionUID = 1121297484655327577L;

	/**
	 * The command byte is stored unsigned; the timer list reference is kept without copying, so
	 * later changes made through it show up here.
	 */
	public CMD25_Object(byte CMDByte, String devid, List<TimerInfo> timerList) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.devid = devid;
		this.timerList = timerList;
	}

	public String devid;
	public List<TimerInfo> timerList;

}
