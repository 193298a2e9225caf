/*
 * A Device for a smart socket that fixes the inherited type to 1. It adds a switch state and five
 * double readings: real-time power, voltage, current, power factor and consumption.
 */
package com.norsavan.protocol.object.device;

public class PowerSocket extends Device {
	/**
	 * 智能插座
	 */
	private static final long serialVersionUID = 5100453786653687149L;

	/**
	 * Both constructors set type to 1 after super() returns, so this value replaces whatever the
	 * Device constructor left.
	 */
	public PowerSocket() {
		super();
		type = 1;
	}

	/**
	 * Copies each argument into the inherited and own fields with no range or null checks; type is
	 * set first and is not taken from the caller.
	 */
	public PowerSocket(String id, String pid, String name, String place,
			boolean onLine, boolean switchStatus, double realTimePower,
			double voltage, double electricCurrent, double powerFactor,
			double powerConsumption, int iconVer, String iconUrl) {
		super();
		type = 1;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		this.switchStatus = switchStatus;
		this.realTimePower = realTimePower;
		this.voltage = voltage;
		this.electricCurrent = electricCurrent;
		this.powerFactor = powerFactor;
		this.powerConsumption = powerConsumption;
		this.iconVer = iconVer;
		this.iconUrl = iconUrl;
	}

	public boolean switchStatus;
	public double realTimePower;
	public double voltage;
	public double electricCurrent;
	public double powerFactor;
	public double powerConsumption;

	/**
	 * Wraps the Device text and the six own fields in one pair of parentheses, e.g. "((...),
	 * switchStatus:true, realTimePower:12.5, ...)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", switchStatus:").append(switchStatus);
		sb.append(", realTimePower:").append(realTimePower);
		sb.append(", voltage:").append(voltage);
		sb.append(", electricCurrent:").append(electricCurrent);
		sb.append(", powerFactor:").append(powerFactor);
		sb.append(", powerConsumption:").append(powerConsumption);
		sb.append(")");
		return sb.toString();
	}
}
