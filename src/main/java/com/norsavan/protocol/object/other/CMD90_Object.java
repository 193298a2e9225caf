/*
 * Query for data received from devices. It wraps a command object and adds an integer count.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * CMD:0x90 查询接收设备数据
 */
public class CMD90_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x90（查询接收设备数据）
	 */
	private static final long serialVersionUID = 8362095080017724434L;

	/**
	 * The count is stored unchecked, so zero or negative values pass through.
	 */
	public CMD90_Object(CommandObject queryCMD, int count) {
		super();
		this.queryCMD = queryCMD;
		this.count = count;
	}

	public CommandObject queryCMD;
	public int count;

}
