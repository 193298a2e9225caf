/*
 * Despite the name, this is a Serializable value object and not a Throwable, so it is never
 * thrown; it carries a command code, an internal error code and a text description of an
 * operation's result.
 */
package com.norsavan.protocol.object;

/** 协议操作结果 */
public class ProtocolException extends BaseProtocolObject {
	
	private static final long serialVersionUID = -7239105806605481469L;

	/**操作指令码*/
	public int CMDCode;
	/**内部错误码*/
	public int code;
	/**操作结果详细描述*/
	public String info;

	public ProtocolException() {
		super();
	}
	
	/**
	 * The parameter cMDCode differs from the field CMDCode only in case, so the field is assigned
	 * without this.
	 */
	public ProtocolException(int cMDCode, int code, String info) {
		super();
		CMDCode = cMDCode;
		this.code = code;
		this.info = info;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CMDCode:").append(CMDCode);
		sb.append(", code:").append(code);
		sb.append(", info:").append(info);
		return sb.toString();
	}
}
