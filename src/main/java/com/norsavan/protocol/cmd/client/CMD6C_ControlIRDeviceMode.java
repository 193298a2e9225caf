/*
 * Sends a serial-number string and an integer mode as command 0x6C. encode serializes this object
 * with the expose-configured Gson, and packCommand prefixes the command byte. decode parses the
 * remaining bytes into a fresh object, copies sn and mode into this one and returns it.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 6C
 * <br>Direction : C -> S
 * <br>Description : 控制红外设备模式
 * </p>
 *
 */
public class CMD6C_ControlIRDeviceMode extends ClientCommand {

	/**
	 * 0x6C is 108 in decimal.
	 */
	public static final byte Command = 0x6C;
	@Expose public String sn;
	/**
	 * As a primitive, mode is 0 after the no-argument constructor. decode also writes 0 when the
	 * JSON has no mode key.
	 */
	@Expose public int mode;

	public CMD6C_ControlIRDeviceMode() {
		super();
		this.CMDByte = Command;
	}

	public CMD6C_ControlIRDeviceMode(String sn, int mode) {
		this.CMDByte = Command;
		this.sn = sn;
		this.mode = mode;
	}

	@Override
	public final byte[] encode() {
		Gson gson = JsonCodec.getExposeGson();
		String json = gson.toJson(this);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}
		return JsonCodec.packCommand(this.CMDByte, json);
	}

	@Override
	public final ClientCommand decode(byte[] data) {
		if (data == null) {
			return null;
		}
		// CMDByte takes the byte received, unchecked. An empty array throws here, since only null
		// was rejected.
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		CMD6C_ControlIRDeviceMode object = gson.fromJson(json, CMD6C_ControlIRDeviceMode.class);
		this.sn = object.sn;
		this.mode = object.mode;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sn:").append(this.sn);
		sb.append(", mode:").append(this.mode);
		return sb.toString();
	}
}
