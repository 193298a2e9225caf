/*
 * A sub-device entry given by an id string and an order number; it extends BaseProtocolObject
 * directly rather than Device, so it has no type or online state.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.BaseProtocolObject;

/** 通用子设备 */
public class NormalDevice extends BaseProtocolObject{

	private static final long serialVersionUID = 7257960291650120390L;

	/**子设备ID*/
	public String devid;
	/**顺序号*/
	public int order;
	
	public NormalDevice() {
		super();
	}
	
	public NormalDevice(String devid, int order) {
		super();
		this.devid = devid;
		this.order = order;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("devid:").append(devid);
		sb.append(", order:").append(order);
		sb.append(")");
		return sb.toString();
	}

}
