/*
 * Models an air-conditioner controller as a Device with a list of Power channels plus int mode,
 * speed, direction, temperature, envtemp and manid. The constants give the codes for mode, speed
 * and direction, and in each group 0 is the automatic choice. The default constructor only sets
 * the type, the copy constructor rebuilds each Power entry, and the field constructor keeps the
 * caller's list.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.Power;

import java.util.ArrayList;
import java.util.List;

/** 空调控制器状态 */
public class AirConditionDeviceStatus extends Device{

	/**
	 * Mode codes do not follow declaration order: AUTO_MODE is 0x00, while COOL_MODE through
	 * WARM_MODE run from 0x01 to 0x04.
	 */
	public static final int COOL_MODE   = 0x01;//制冷
	public static final int WET_MODE    = 0x02;//除湿
	public static final int WIND_MODE   = 0x03;//送风
	public static final int WARM_MODE   = 0x04;//制热
	public static final int AUTO_MODE   = 0x00;//自动
	
	public static final int AUTO_SPEED  = 0x00;//自动
	public static final int LOW_SPEED   = 0x01;//低速
	public static final int MID_SPEED   = 0x02;//中速
	public static final int HI_SPEED    = 0x03;//高速
	
	public static final int AUTO_DIRECTION = 0;//自动	
	public static final int VECT_DIRECTION = 1;//垂直方向
	public static final int UP_DOWN_DIRECTION = 2;//上下方向
	public static final int LEFT_RIGHT_DIRECTION = 3;///左右方向
	
	private static final long serialVersionUID = -1038408135949452788L;
	/**
	 * Starts as an empty list, so a default-constructed status can be read or appended to without
	 * a null check.
	 */
	public List<Power> power = new ArrayList<Power>();//开关
	public int mode;//使用常量取值
	public int speed;
	public int direction;
	public int temperature;
	public int envtemp;
	public int manid;
	
	/**
	 * Only the type is set; every int field stays 0, which matches AUTO_MODE, AUTO_SPEED and
	 * AUTO_DIRECTION.
	 */
	public AirConditionDeviceStatus(){
		this.type = DeviceTypeConst.TYPE_AIRCONDITION;
	}
	
	/**
	 * String.valueOf turns a null id, pid, name or place into the four-character text "null"
	 * rather than null, while iconUrl is shared as is.
	 */
	public AirConditionDeviceStatus(AirConditionDeviceStatus device) {
		this.id = String.valueOf(device.id);
		this.pid = String.valueOf(device.pid);		
		this.name = String.valueOf(device.name);
		this.place = String.valueOf(device.place);
		this.version = device.version;
		this.type = device.type;
		this.onLine = device.onLine;
		this.iconVer = device.iconVer;
		this.iconUrl = device.iconUrl;
		// Each Power is rebuilt, so toggling a channel on the copy leaves the source untouched;
		// device.power must be non-null because size() is called on it.
		power = new ArrayList<Power>();
		for(int i=0;i<device.power.size();i++){
			Power temp = device.power.get(i);
			power.add(new Power(temp.way, temp.on));
		}
		
		this.mode = device.mode;
		this.speed = device.speed;
		this.direction = device.direction;
		this.temperature = device.temperature;
		this.envtemp = device.envtemp;
		this.manid = device.manid;
	}
	
    /**
     * Stores the caller's power list by reference and fixes type to TYPE_AIRCONDITION; version,
     * iconVer and iconUrl keep their defaults of 0, 0 and null.
     */
    public AirConditionDeviceStatus(String id, String pid, String name,
			String place, boolean onLine, List<Power> power,
			int mode, int speed, int direction, int temperature,
			int envtemp, int manid) {
		super();
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = DeviceTypeConst.TYPE_AIRCONDITION;
		this.onLine = onLine;
		this.power = power;
		this.mode = mode;
		this.speed = speed;
		this.direction = direction;
		this.temperature = temperature;
		this.envtemp = envtemp;
		this.manid = manid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(super.toString());
		sb.append(", mode:").append(mode);
		sb.append(", speed:").append(speed);
		sb.append(", direction:").append(direction);
		sb.append(", temperature:").append(temperature);
		sb.append(", envtemp:").append(envtemp);
		sb.append(", manid:").append(manid);
		sb.append(")");
		return sb.toString();
	}
}
