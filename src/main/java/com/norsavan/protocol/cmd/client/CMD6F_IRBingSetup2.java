/*
 * Carries a serial-number string and an integer button as command 0x6F. It follows the same encode
 * and decode path as the other client commands: JSON from the expose-configured Gson behind one
 * command byte, parsed back into a fresh instance whose fields are copied into this one.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD6F_IRBingSetup2 extends ClientCommand {

	/**
	 * 0x6F is 111 in decimal.
	 */
	public static final byte Command = 0x6F;
	@Expose public String sn;
	/**
	 * button is a primitive, so it is 0 by default, and decode sets it to 0 when the key is
	 * absent.
	 */
	@Expose public int button;

	public CMD6F_IRBingSetup2() {
		super();
		this.CMDByte = Command;
	}

	public CMD6F_IRBingSetup2(String sn, int button) {
		this.CMDByte = Command;
		this.sn = sn;
		this.button = button;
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
		// A one-byte array gives an empty JSON string here; the charset is the platform default.
		String json = new String(data, 1, data.length - 1);
		if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
			Log2.log(getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
		}

		Gson gson = JsonCodec.getExposeGson();
		CMD6F_IRBingSetup2 object = gson.fromJson(json, CMD6F_IRBingSetup2.class);
		this.sn = object.sn;
		this.button = object.button;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sn:").append(this.sn);
		sb.append(", button:").append(this.button);
		return sb.toString();
	}
}
