/*
 * Server reply carrying a success flag and a list of NormalDevice entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.NormalDevice;

import java.util.List;

/**
 * 0x76
 */
public class NormalDeviceSortResult extends ServerResult {

    /**
	 * 0x76
	 */
	private static final long serialVersionUID = -7537279652933743332L;

	public NormalDeviceSortResult() {
		super();
	}

	/**
	 * Keeps the caller's list as info, in the order the caller gave.
	 */
	public NormalDeviceSortResult(boolean result, List<NormalDevice> devices) {
		super();
		this.result = result;
		this.info = devices;
	}

	public List<NormalDevice> info;
}
