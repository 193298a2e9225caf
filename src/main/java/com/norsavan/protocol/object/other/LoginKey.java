/*
 * Carries a key string in a login exchange.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * 0x20-0x20
 */
public class LoginKey extends BaseProtocolObject {

	/**
	 * 0x20
	 */
	private static final long serialVersionUID = -2493712108340538903L;

	public LoginKey() {
		super();
	}

	/**
	 * Stores the key as given.
	 */
	public LoginKey(String key) {
		super();
		this.key = key;
	}

	public String key;

	/**
	 * Prints the key in full, e.g. "key:k1".
	 */
	@Override
	public String toString() {
		return "key:" + key;
	}
}
