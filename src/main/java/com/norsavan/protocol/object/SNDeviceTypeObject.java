/*
 * Pairs a device type with a sub-type as two ints, with no range check; DeviceTypeConst defines
 * TYPE_ and SUB_TYPE_ constants of the same kind.
 */
package com.norsavan.protocol.object;

/**
 * 设备类型对象
 */
public class SNDeviceTypeObject extends BaseProtocolObject {

	private static final long serialVersionUID = -7471744671283527633L;

	/**
	 * 设备类型
	 */
	public int deviceType;

	/**设备子类型*/
	public int subType;
	
	/**
	 * Both fields stay 0, and a type of 0 equals DeviceTypeConst.TYPE_DEVICE.
	 */
	public SNDeviceTypeObject() {
		super();
	}

	public SNDeviceTypeObject(int deviceType, int subType) {
		super();
		this.deviceType = deviceType;
		this.subType = subType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("deviceType:").append(deviceType);
		sb.append(", subType:").append(subType);
		sb.append(")");
		return sb.toString();
	}

}
