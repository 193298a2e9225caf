/*
 * LED light state: the Device fields, a Power channel list and a bright int. The copy constructor
 * rebuilds the channels; the field constructor shares the caller's list and fixes type to
 * TYPE_LED_DEVICE.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/** LED设备状态 */
public class LEDDeviceStatus extends Device {
	
	private static final long serialVersionUID = 7638083468951993511L;
	public List<Power> power = new ArrayList<Power>();//开关
	public int bright;//亮度
		
	public LEDDeviceStatus(){
		this.type = DeviceTypeConst.TYPE_LED_DEVICE;
	}

    /**
     * String.valueOf maps a null string field to "null"; device.power must be non-null because
     * size() is called on it, and iconUrl is shared as is.
     */
    public LEDDeviceStatus(LEDDeviceStatus device) {
		this.id = String.valueOf(device.id);
		this.pid = String.valueOf(device.pid);		
		this.name = String.valueOf(device.name);
		this.place = String.valueOf(device.place);
		this.version = device.version;
		this.type = device.type;
		this.onLine = device.onLine;
		this.iconVer = device.iconVer;
		this.iconUrl = device.iconUrl;
		power = new ArrayList<Power>();
		for(int i=0;i<device.power.size();i++){
			Power temp = device.power.get(i);
			power.add(new Power(temp.way, temp.on));
		}
		this.bright = device.bright;
	}

	/**
	 * version, iconVer and iconUrl stay at 0, 0 and null.
	 */
	public LEDDeviceStatus(String id, String pid, String name, String place,
			boolean onLine,List<Power> power, int bright) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = DeviceTypeConst.TYPE_LED_DEVICE;
		this.onLine = onLine;
		this.power =  power;
		this.bright = bright;
	}

	@Override
	public String toString() {
		// Example output: (id:l1, ..., iconUrl:null, power:[(way:0, on:true)], bright:80).
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", power:").append(power);
		sb.append(", bright:").append(bright);
		sb.append(")");
		return sb.toString();
	}

}
