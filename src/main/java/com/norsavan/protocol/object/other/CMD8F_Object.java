/*
 * Query for a device's power-usage data, built by wrapping another command object rather than
 * holding a byte of its own.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * CMDByte=0x8F（查询设备用电数据）
 */
public class CMD8F_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x8F（查询设备用电数据）
	 */
	private static final long serialVersionUID = -8997986723346354027L;

	/**
	 * Keeps the wrapped command as queryCMD.
	 */
	public CMD8F_Object(CommandObject queryCMD) {
		super();
		this.queryCMD = queryCMD;
	}

	public CommandObject queryCMD;

}
