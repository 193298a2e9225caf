/*
 * Pairs a TimerTask schedule, schedinfo, with a Device, ctrlinfo; both are plain public references
 * that toString prints through their own toString.
 */
package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.Device;

/** 定时器信息 */
public class TimerInfo extends BaseProtocolObject {


	private static final long serialVersionUID = -3903938800594028607L;
	public TimerTask schedinfo;
	public Device ctrlinfo;
	
	/**
	 * Both references stay null until assigned.
	 */
	public TimerInfo() {
		super();
	}
	
	public TimerInfo(TimerTask schedinfo, Device ctrlinfo) {
		super();
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("schedinfo:").append(schedinfo);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		sb.append(")");
		return sb.toString();
	}
}
