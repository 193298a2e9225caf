/*
 * Request body for adding a slave device, holding the socket password, serial number, RDS device
 * ID, name, place, type and subType. Here type and subType are strings, while the Device
 * subclasses keep them as ints.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * 0x20-0xA2
 */
public class AddSlaveDevice extends BaseProtocolObject {

	/**
	 * 0xA2
	 */
	private static final long serialVersionUID = 479417915278515731L;

	public AddSlaveDevice() {
		super();
	}

	/**
	 * Copies all seven strings as given, with no parsing of type or subType.
	 */
	public AddSlaveDevice(String pass, String sn, String pid, String name,
			String place, String type, String subType) {
		super();
		this.pass = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = type;
		this.subType = subType;
	}

	/**
	 * 插座口令
	 */
	public String pass;

	/**
	 * 设备序列号
	 */
	public String sn;

	/**
	 * RDS设备ID
	 */
	public String pid;

	/**
	 * 设备名称
	 */
	public String name;

	/**
	 * 设备位置
	 */
	public String place;

	/**
	 * 设备类型
	 */
	public String type;

	/**
	 * 设备子类型
	 */
	public String subType;

	/**
	 * Replaces a non-null pass with "***" and prints "null" when it is absent; the other fields
	 * are printed as is.
	 */
	@Override
	public String toString() {
		return "pass:" + (pass == null ? null : "***") + ", sn:" + sn + ", pid:" + pid + ", name:"
				+ name + ", type:" + type + ", subType:" + subType;
	}
}
