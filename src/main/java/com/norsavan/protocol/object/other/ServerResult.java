/*
 * Base class for server replies, holding a single success flag.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;

public class ServerResult extends BaseProtocolObject {
	/*
	 * 服务器返回协议解析基类
	 */

	private static final long serialVersionUID = 2124624475424898871L;

	public boolean result;

	/**
	 * Prints "result:true" or "result:false".
	 */
	@Override
	public String toString() {
		return "result:" + result;
	}
}
