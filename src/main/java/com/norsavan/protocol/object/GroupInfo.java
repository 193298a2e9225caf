/*
 * Holds one group as plain public fields: its id and name, plus a list of devices and a list of
 * timers, with a one-line text form for logging.
 */
package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.Device;

import java.util.List;

/** 组信息 */
public class GroupInfo extends BaseProtocolObject {

	private static final long serialVersionUID = 1045989910312458053L;

	/**分组ID*/
	public String groupId;
	/**分组名*/
	public String groupName;
	/**设备列表*/
	public List<Device> deviceList;
	/**定时器列表*/
	public List<TimerInfo> timerList;
	
	/**
	 * Both list references are stored as given, without copying or null checks, so later changes
	 * to the caller's lists show through here.
	 */
	public GroupInfo(String groupId, String groupName,
			List<Device> deviceList, List<TimerInfo> timerList) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.deviceList = deviceList;
		this.timerList = timerList;
	}


	@Override
	public String toString() {
		// Each list prints through its elements' own toString, and a null list prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append("groupId:").append(groupId);
		sb.append(", groupName:").append(groupName);
		sb.append(", deviceList:").append(this.deviceList);
		sb.append(", timerList:").append(this.timerList);
		return sb.toString();
	}


}
