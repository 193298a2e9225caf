/*
 * A Device whose constructors fix type to 23 and subType to 1. It adds an on/off power flag and an
 * integer consumption reading. SwitchDevice has the same layout and differs only in using subType
 * 2.
 */
package com.norsavan.protocol.object.device;

public class SocketDevice extends Device {

	/**
	 * 白天插座
	 */
	private static final long serialVersionUID = -3468696505229050715L;

	/**
	 * Together, the pair type 23 and subType 1 marks this class apart from the other type-23
	 * devices.
	 */
	public SocketDevice() {
		super();
		type = 23;
		subType = 1;
	}

	/**
	 * The inherited fields are assigned before type and subType, but none of them depend on each
	 * other, so the order has no effect.
	 */
	public SocketDevice(String id, String pid, String name, String place,
			boolean onLine, boolean power, int consumption) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		type = 23;
		subType = 1;
		this.power = power;
		this.consumption = consumption;
	}

	public int subType;
	public boolean power;
	public int consumption;

	/**
	 * Appends subType, power and consumption after the Device text, all inside one pair of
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
