/*
 * Query for a node's stored data, wrapping a command object with an offset and a length.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * CMD:0x91 查询节点数据存储
 */
public class CMD91_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x91（查询节点数据存储）
	 */
	private static final long serialVersionUID = -4230295957567053800L;

	/**
	 * The argument named cmdObject is stored in the field queryCMD; offset and length are not
	 * range-checked.
	 */
	public CMD91_Object(CommandObject cmdObject, int offset, int length) {
		super();
		queryCMD = cmdObject;
		this.offset = offset;
		this.length = length;
	}

	public CommandObject queryCMD;
	public int offset;
	public int length;
}
