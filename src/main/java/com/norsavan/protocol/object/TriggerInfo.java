/*
 * Describes one trigger: a parameter type code, a comparison value, an enabled flag and a Device
 * held as action. The only constructor sets all four, and the fields stay public and mutable
 * afterwards.
 */
package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.Device;

/** 触发信息 */
public class TriggerInfo extends BaseProtocolObject {


	private static final long serialVersionUID = 3526378100746659567L;

	/**触发参数类型*/
	public int type;
	/**比较值*/
	public double value;
	/**是否启用*/
	public boolean enable;
	/**动作对象*/
	public Device action;
	
	public TriggerInfo(int type, double value, boolean enable, Device action) {
		super();
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.action = action;
	}
	
	/**
	 * No surrounding parentheses; for example type:1, value:30.0, enable:true, action:null, with
	 * the double always shown with a decimal point.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type:").append(type);
		sb.append(", value:").append(value);
		sb.append(", enable:").append(enable);
		sb.append(", action:").append(action);
		return sb.toString();
	}
}
