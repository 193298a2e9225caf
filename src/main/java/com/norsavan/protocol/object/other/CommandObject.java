/*
 * Base class for command requests, holding the command byte as an int.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

public class CommandObject extends BaseProtocolObject {

	private static final long serialVersionUID = 8885413310584601885L;

	public CommandObject() {
		super();
	}

	/**
	 * This form stores its argument as is, while subclasses mask a byte to 0..255 first.
	 */
	public CommandObject(int CMDByte) {
		super();
		this.CMDByte = CMDByte;
	}

	public int CMDByte;

}
