/*
 * Reports the result of modifying a timer with the same fields, JSON wrapper, encode and decode as
 * CMD19. Only the command byte 0x21 differs.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

public class CMD21_ServerModifyTimerResult extends
		CMD19_ServerAddTimerResult {
	public static final byte Command = 0x21;

	public CMD21_ServerModifyTimerResult() {
		super();
		this.CMDByte = CMD21_ServerModifyTimerResult.Command;
	}

	public CMD21_ServerModifyTimerResult(boolean result, TimerTask schedinfo,
			Device ctrlinfo) {
		super();
		// super() first sets CMDByte to 0x19, and this line replaces it.
		this.CMDByte = CMD21_ServerModifyTimerResult.Command;
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
