/*
 * Sends a uuid and a code as command 0x71. encode serializes both fields with the
 * expose-configured Gson behind the command byte. decode parses the rest of the array into a fresh
 * instance, copies both values into this one and returns it. The full JSON, code included, goes to
 * the debug log.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <p>
 * Command ID : 71
 * <br>Direction : C -> S
 * </p>
 *
 */
public class CMD71_VerifyCode extends ClientCommand {

	/**
	 * 0x71 is 113 in decimal.
	 */
	public static final byte Command = 0x71;
	@Expose public String uuid;
	@Expose public String code;

	public CMD71_VerifyCode() {
		super();
		this.CMDByte = Command;
	}

	public CMD71_VerifyCode(String uuid, String code) {
		this.CMDByte = Command;
		this.uuid = uuid;
		this.code = code;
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
		// The received first byte overwrites CMDByte. An empty array throws here, because only
		// null is guarded.
		this.CMDByte = data[0];
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		// Keys missing from the JSON come back null and are copied over this object's previous
		// values.
		CMD71_VerifyCode object = gson.fromJson(json, CMD71_VerifyCode.class);
		this.uuid = object.uuid;
		this.code = object.code;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uuid:").append(this.uuid);
		sb.append(", code:").append(this.code);
		return sb.toString();
	}
}
