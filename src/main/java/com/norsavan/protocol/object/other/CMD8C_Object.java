/*
 * Command object for setting a device's timer list. It holds an unsigned command byte, a group ID
 * used for group operations, and the timer entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.TimerInfo;

import java.util.List;

/**
 * CMDByte=0x8C（设置设备定时列表操作）
 */
public class CMD8C_Object extends CommandObject {

	/**
	 * CMDByte=0x8C（设置设备定时列表操作）
	 */
	private static final long serialVersionUID = 2493638717372123712L;

	/**
	 * The timer list is stored by reference and is not copied.
	 */
	public CMD8C_Object(byte CMDByte, String groupId, List<TimerInfo> timerList) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.groupId = groupId;
		this.timerList = timerList;
	}

	public String groupId; // 如果是分组操作，是设备分组ID
	public List<TimerInfo> timerList;

}
