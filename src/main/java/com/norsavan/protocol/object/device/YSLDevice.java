/*
 * A Device with type fixed to 23 and no fields of its own. Unlike the other type-23 classes, it
 * has no subType field.
 */
package com.norsavan.protocol.object.device;

public class YSLDevice extends Device {

	/**
	 * 灯
	 */
	private static final long serialVersionUID = -4986129028285325944L;

	public YSLDevice() {
		super();
		type = 23;
	}

	public YSLDevice(String id, String pid, String name, String place,
			boolean onLine) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		type = 23;
	}

	/**
	 * Only wraps the Device text in parentheses, since the class adds no fields.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(")");
		return sb.toString();
	}
}
