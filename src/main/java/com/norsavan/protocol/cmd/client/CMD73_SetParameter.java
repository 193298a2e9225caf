/*
 * Sends client settings as command 0x73: app id, locale, platform, device token, push flag and a
 * phone timestamp. encode serializes this object with the expose-configured Gson behind the
 * command byte. decode parses the rest and copies all six fields into this instance. phoneTime
 * changes only through setPhoneTime or decode, so a caller that wants the current time sent must
 * call setPhoneTime before encode.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 73
 * <br>Direction : C -> S
 * <br>Description : 设置参数
 * </p>
 *
 */
public class CMD73_SetParameter extends ClientCommand {

	public static final byte Command = 0x73;
	/**
	 * A double holds the millisecond count exactly while it stays below 2^53, far above the values
	 * System.currentTimeMillis returns now.
	 */
	@Expose public double phoneTime;
	@Expose public int appid;
	@Expose public String locale;
	@Expose public String platform;
	@Expose public String deviceToken;
	@Expose public boolean enablePush;

	public CMD73_SetParameter() {
		super();
		this.CMDByte = Command;
	}

	/**
	 * This constructor leaves phoneTime at 0.0; setPhoneTime has to be called to fill it.
	 */
	public CMD73_SetParameter(int appid, String locale, String platform, String deviceToken, boolean enablePush) {
		this.CMDByte = Command;
		this.appid = appid;
		this.locale = locale;
		this.platform = platform;
		this.deviceToken = deviceToken;
		this.enablePush = enablePush;
	}
	
	/**
	 * Stores the local clock in milliseconds since the epoch, widened from long to double. A later
	 * call replaces the earlier value.
	 */
	public void setPhoneTime() {
		this.phoneTime = System.currentTimeMillis();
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
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		// Gson fills a separate instance, and all six settings are copied from it, so every one of
		// them is overwritten, with defaults where keys are missing.
		CMD73_SetParameter object = gson.fromJson(json, CMD73_SetParameter.class);
		this.appid = object.appid;
		this.locale = object.locale;
		this.platform = object.platform;
		this.deviceToken = object.deviceToken;
		this.enablePush = object.enablePush;
		this.phoneTime = object.phoneTime;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("appid:").append(this.appid);
		sb.append(", locale:").append(this.locale);
		sb.append(", platform:").append(this.platform);
		sb.append(", deviceToken:").append(this.deviceToken);
		sb.append(", enablePush:").append(this.enablePush);
		// Double.toString uses scientific notation from 10^7 upward, so a millisecond value prints
		// like 1.0E12.
		sb.append(", phoneTime:").append(this.phoneTime);
		return sb.toString();
	}
}
