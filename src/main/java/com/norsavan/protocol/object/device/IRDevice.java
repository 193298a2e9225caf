/*
 * Infrared controller as a Device with Power channels, a mode string and a key string. Its
 * first-channel switch helpers match the ones in DeviceStatus, and it has copy, mode-and-key, and
 * full-field constructors; the deprecated switchNum is still printed.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/** 红外控制设备 */
public class IRDevice extends Device {


	private static final long serialVersionUID = -2541753132934406165L;
	
	public List<Power> power = new ArrayList<Power>();//开关
	@Deprecated
	public int switchNum;
	public String mode;
	public String key;
	
	public IRDevice() {
		super();
		this.type = DeviceTypeConst.TYPE_IR;
	}
	
	/**
	 * Each String copy requires id, pid, key, mode, name and place to be non-null, because new
	 * String(null) throws NullPointerException; iconVer, iconUrl and switchNum are not copied.
	 */
	public IRDevice(IRDevice irDevice) {
		super();
		this.type = irDevice.type;
		this.id = new String(irDevice.id);
		this.pid = new String(irDevice.pid);
		this.key = new String(irDevice.key);
		this.mode = new String(irDevice.mode);
		this.name = new String(irDevice.name);
		this.onLine = irDevice.onLine;
		this.place = new String(irDevice.place);
		this.version = irDevice.version;
		
		this.power = new ArrayList<Power>();
		// A null source list is accepted here and yields an empty list.
		if(irDevice.power!=null){
			for(int i =0; i<irDevice.power.size();i++){
				Power t = irDevice.power.get(i);
				this.power.add(new Power(t.way, t.on));
			}
		}
	}

	/**
	 * Only type, mode and key are set; identity fields stay null and power stays empty.
	 */
	public IRDevice(String mode,String key){
		super();
		this.type = DeviceTypeConst.TYPE_IR;
		this.mode = mode;
		this.key = key;
	}
	
	/**
	 * power is stored by reference, so it is shared with the caller.
	 */
	public IRDevice(String id, String pid, String name, String place, boolean onLine,  List<Power> power ,String mode, String key) {
		this.type = DeviceTypeConst.TYPE_IR;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.onLine = onLine;
		this.power = power;
		this.mode = mode;
		this.key = key;
	}
	
	public boolean isPower(){
		// The first entry decides; a null or empty list reads as off.
		return (power!=null&&power.size()!=0)?power.get(0).on:false;
	}
	
	/**
	 * Changes the first entry in place, or, when there are no entries, installs a new list holding
	 * one Power with way 0.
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
		sb.append(", power:").append(power);
		sb.append(", switchNum:").append(switchNum);
		sb.append(", mode:").append(mode);
		sb.append(", key:").append(key);
		sb.append(")");
		return sb.toString();
	}

}
