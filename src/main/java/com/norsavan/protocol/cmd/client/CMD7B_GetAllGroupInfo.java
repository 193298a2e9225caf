/*
 * Client command 0x7B with no payload. encode emits just the command byte, and decode reads back
 * only that byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD7B_GetAllGroupInfo extends ClientCommand {

	public static final byte Command = (byte)0x7B;

	public CMD7B_GetAllGroupInfo() {
		super();
		this.CMDByte = Command;
	}

	@Override
	public final byte[] encode() {
		// A one-byte frame; no JSON or packing step is involved.
		return new byte[]{this.CMDByte};
	}

	@Override
	public final ClientCommand decode(byte[] objBytes) {
		
		if( objBytes==null ) return null;
		
		this.CMDByte = objBytes[0];

		return this;
	}

	@Override
	public String toString() {
		return "";
	}

}
