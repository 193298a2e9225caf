/*
 * A Device whose constructors fix type to 23 and subType to 2. It adds an on/off power flag and an
 * integer consumption reading, the same layout that SocketDevice uses with subType 1.
 */
package com.norsavan.protocol.object.device;

public class SwitchDevice extends Device {

	/**
	 * 继电器
	 */
	private static final long serialVersionUID = 7297123817885888217L;

	/**
	 * Type 23 with subType 2 is the pair that separates this class from SocketDevice.
	 */
	public SwitchDevice() {
		super();
		type = 23;
		subType = 2;
	}

	public SwitchDevice(String id, String pid, String name, String place,
			boolean onLine, boolean power, int consumption) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		type = 23;
		subType = 2;
		this.power = power;
		this.consumption = consumption;
	}

	public int subType;
	public boolean power;
	public int consumption;

	/**
	 * Appends subType, power and consumption after the Device text, inside one pair of
	 * parentheses.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", subType:").append(subType);
		sb.append(", power:").append(power);
		sb.append(", consumption:").append(consumption);
		sb.append(")");
		return sb.toString();
	}
}
