/*
 * Int codes for Device.type and for device sub-types; the numbering has gaps and is not in
 * declaration order, for example TYPE_NUODE is 0x14 while TYPE_IR is 0x15.
 */
package com.norsavan.protocol.object.device;

/** 
 * 设备类型及子类型常量
 */
public class DeviceTypeConst {
	
	/**普通设备*/
	public static final int TYPE_DEVICE = 0;
	/**电源插座*/
	public static final int TYPE_POWER_SOCKET = 0x01;
	/**led灯*/
	public static final int TYPE_LED_DEVICE = 0x04;
	/**空调红外控制器*/
	public static final int TYPE_AIRCONDITION = 0x05;
	/**IR红外控制器*/
	public static final int TYPE_IR = 0x15;
	/**Nuode*/
	public static final int TYPE_NUODE = 0x14;
	/**风扇*/
	public static final int TYPE_FAN = 0x16;
	/**
	 * TYPE_YSL has no description here; its value 0x17 comes right after TYPE_FAN.
	 */
	public static final int TYPE_YSL = 0x17;
	
	
	/* 子类型 */
	/**插座设备 */
	public static final int SUB_TYPE_SOCKET = 1;
	
	/**无线开关设备*/
	public static final int SUB_TYPE_SWITCH = 2;

}
