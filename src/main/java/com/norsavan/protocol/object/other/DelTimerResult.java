/*
 * Server reply to a timer deletion. It adds the affected TimerTask to the inherited success flag.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.TimerTask;

public class DelTimerResult extends ServerResult {

	/**
	 * 0x3E-0xAE
	 */
	private static final long serialVersionUID = -2766400547753899089L;

	public DelTimerResult() {
		super();
	}

	/**
	 * The flag goes into the inherited result field and the task into schedinfo.
	 */
	public DelTimerResult(boolean result, TimerTask task) {
		super();
		this.schedinfo = task;
		this.result = result;
	}

	public TimerTask schedinfo;
}
