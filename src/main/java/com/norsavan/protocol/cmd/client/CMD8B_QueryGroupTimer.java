/*
 * Client command 0x8B that inherits CMD77_DelGroup's single-groupId JSON format and swaps in its
 * own command byte.
 */
package com.norsavan.protocol.cmd.client;

public class CMD8B_QueryGroupTimer extends CMD77_DelGroup {

	public static final byte Command = (byte)0x8B;

	public CMD8B_QueryGroupTimer() {
		super();
		this.CMDByte = Command;
	}

	public CMD8B_QueryGroupTimer(String groupId) {
		super();
		this.CMDByte = Command;
		this.groupId = groupId;
	}

}
