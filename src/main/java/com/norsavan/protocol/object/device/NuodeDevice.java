/*
 * A Device subtype whose constructor sets type TYPE_NUODE. It adds a controlType, a kg flag, a
 * productCode, a set of string settings (light, r1 through cw2, scene) and a NuodeDeviceStatus
 * reference, and it declares byte command codes.
 */
package com.norsavan.protocol.object.device;

/** Nuode 设备 */
public class NuodeDevice extends Device{

	private static final long serialVersionUID = -6397639012128259990L;
	/**
	 * Same value, 0x14, as DeviceTypeConst.TYPE_NUODE; the constructor reads this copy.
	 */
	public static final int TYPE_NUODE = 0x14;

	/**
	 * The casts are needed because values above 0x7f exceed Java's signed byte range; stored as
	 * bytes they read as negative, for example 0xa0 becomes -96.
	 */
	public static final byte CODE_QUERY = (byte) 0xa0;
	public static final byte CODE_SN_LIST = (byte) 0xac;
	public static final byte CODE_QUERY_SN_LIST = (byte) 0xaa;
	public static final byte CODE_QUERY_SN_LIST_VERSION = (byte) 0xab;

	public int controlType;
	public boolean kg;
	public String productCode;

	public String light;
	public String r1;
	public String g1;
	public String b1;
	public String rgb2;
	public String speed;
	public String c1;
	public String w1;
	public String cw2;
	public String scene;
	

	public NuodeDeviceStatus nuodeStatus;
	
	/**
	 * These values, 0x0a to 0x10, fit in a byte, so they stay positive after the cast.
	 */
	public static final byte CODE_SWITCH = (byte) 0x0a;
	public static final byte CODE_RGB = (byte) 0x0b;
	public static final byte CODE_LIGHT = (byte) 0x0c;
	public static final byte CODE_RGB_CW = (byte) 0x0d;
	public static final byte CODE_CW = (byte) 0x0e;
	public static final byte CODE_SPEED = (byte) 0x0f;
	public static final byte CODE_SCENE = (byte) 0x10;
	
	
	public NuodeDevice() {
		super();
		this.type = TYPE_NUODE;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("controlType:").append(controlType);
		sb.append(", kg:").append(kg);
		sb.append(", r1:").append(r1);
		sb.append(", g1:").append(g1);
		sb.append(", b1:").append(b1);
		sb.append(", rgb2:").append(rgb2);
		sb.append(", speed:").append(speed);
		sb.append(", c1:").append(c1);
		sb.append(", w1:").append(w1);
		sb.append(", cw2:").append(cw2);
		sb.append(")");
		// The Device text is put in front with no separator, for example id:n1, ...,
		// iconUrl:null(controlType:0, kg:false, ...); productCode, light, scene and nuodeStatus
		// are not printed.
		return super.toString() + sb.toString();
	}
	
}
