/*
 * Base record for the device classes that extend it: id and parent pid, name, place, firmware
 * version, a type code from DeviceTypeConst, an online flag, and icon version and URL. Subclasses
 * add their own state and embed this class's toString in theirs.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.BaseProtocolObject;

/** 设备基本信息 */
public class Device extends BaseProtocolObject{

	private static final long serialVersionUID = 6396727198013709511L;

	/**设备ID*/
	public String id;
	/**父设备ID*/
	public String pid;
	/**设备名称*/
	public String name;
	/**设备所在地方*/
	public String place;
	/**设备固件版本*/
	public int version;
	/**设备类型 值见 DeviceTypeConst*/
	public int type;
	/**设备是否在线*/
	public boolean onLine;
	/**图标对照版本*/
	public int iconVer;
	/**图标URL地址*/
	public String iconUrl;

	/**
	 * Output has no parentheses; subclasses such as DeviceStatus wrap it in their own, for example
	 * (id:a, pid:b, ..., power:[...]).
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(id);
		sb.append(", pid:").append(pid);
		sb.append(", name:").append(name);
		sb.append(", place:").append(place);
		sb.append(", version:").append(version);
		sb.append(", type:").append(type);
		sb.append(", onLine:").append(onLine);
		sb.append(", iconVer:").append(iconVer);
		sb.append(", iconUrl:").append(iconUrl);
		return sb.toString();
	}
}
