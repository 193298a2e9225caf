/*
 * Generic switchable device: the Device fields plus a list of Power channels, where the first
 * entry acts as the main switch through isPower and setPower. The copy constructor copies each
 * channel, while the field constructor and setPowers share the list they are given.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/**设备状态*/
public class DeviceStatus extends Device{

	private static final long serialVersionUID = -6391103832361848685L;
	/** 开关列表 */
	public List<Power> power = new ArrayList<Power>();
	
	public DeviceStatus() {
		this.type = DeviceTypeConst.TYPE_DEVICE;
	}
	
	/**
	 * A null string field becomes "null" through String.valueOf; device.power must be non-null,
	 * and each Power is rebuilt so the copies do not share state.
	 */
	public DeviceStatus(DeviceStatus device) {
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
	}

	public DeviceStatus(String id, String pid, String name, String place,
			boolean onLine, List<Power> powers) {
		super();
		this.type = DeviceTypeConst.TYPE_DEVICE;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		this.power = powers;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Power> getPowers() {
		return power;
	}

	public void setPowers(List<Power> powers) {
		this.power = powers;
	}
	
	public boolean isPower(){
		// The first entry decides, whatever its way number; a null or empty list reads as off.
		return (power!=null&&power.size()!=0)?power.get(0).on:false;
	}
	
	/**
	 * An existing first entry is changed in place, which also affects any list shared through the
	 * constructor or setPowers; otherwise a new one-element list with way 0 replaces power.
	 */
	public void setPower(boolean isPower){
		if(this.power!=null&&this.power.size()!=0){
			power.get(0).on = isPower;
		}else{
			power = new ArrayList<Power>();
			Power p = new Power(0,isPower);
			power.add(p);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", power:").append(this.power);
		sb.append(")");
		return sb.toString();
	}

}
