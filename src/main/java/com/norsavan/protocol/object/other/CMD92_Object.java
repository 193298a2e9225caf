/*
 * Query for device data received earlier. It pairs a query command and a result command with an
 * offset and a length.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * 查询之前接收到的设备数据
 */
public class CMD92_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x92（查询之前接收到的设备数据）
	 */
	private static final long serialVersionUID = 7890351194666175956L;

	/**
	 * Stores two separate command objects, one as queryCMD and one as resultCMD, and keeps the int
	 * offset and length as given.
	 */
	public CMD92_Object(CommandObject queryCMD, int offset, int length,
			CommandObject resultCMD) {
		super();
		this.queryCMD = queryCMD;
		this.offset = offset;
		this.length = length;
		this.resultCMD = resultCMD;
	}

	public CommandObject queryCMD;
	public int offset;
	public int length;
	public CommandObject resultCMD;

}
