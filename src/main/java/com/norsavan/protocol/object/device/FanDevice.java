/*
 * Fan state as a Device with a single power boolean instead of a Power list, plus temperature,
 * speed, osc and ion flags and a time value; both constructors fix type to TYPE_FAN.
 */
package com.norsavan.protocol.object.device;

public class FanDevice extends Device {
	
	private static final long serialVersionUID = 2038769028776383065L;
	public boolean power;
	public int temperature;
	public int speed;
	public boolean osc;
	public boolean ion;
	public int time;
	
	
	public FanDevice() {
		super();
		this.type = DeviceTypeConst.TYPE_FAN;
	}
	
	/**
	 * Sets every field except version, iconVer and iconUrl, which keep their defaults of 0, 0 and
	 * null.
	 */
	public FanDevice(String id, String pid, String name, String place,
			boolean onLine, boolean power, int temperature, int speed,
			boolean osc, boolean ion, int time) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		this.type = DeviceTypeConst.TYPE_FAN;
		this.power = power;
		this.temperature = temperature;
		this.speed = speed;
		this.osc = osc;
		this.ion = ion;
		this.time = time;
	}

	@Override
	public String toString() {
		// Nests the Device text, for example (id:f1, ..., iconUrl:null, power:true,
		// temperature:26, speed:2, osc:false, ion:true, time:0).
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", power:").append(power);
		sb.append(", temperature:").append(temperature);
		sb.append(", speed:").append(speed);
		sb.append(", osc:").append(osc);
		sb.append(", ion:").append(ion);
		sb.append(", time:").append(time);
		sb.append(")");
		return sb.toString();
	}
}
