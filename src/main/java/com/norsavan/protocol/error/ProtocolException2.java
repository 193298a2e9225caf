/*
 * Checked exception carrying a numeric protocol error code plus its message, which is stored both
 * in the superclass and the public message field.
 */
package com.norsavan.protocol.error;

/**
 * 协议异常
 */
public final class ProtocolException2 extends Exception {
	
	private static final long serialVersionUID = -5545211660597600070L;
	
	/**
	 * 错误码
	 */
	public int code;
	
	/**
	 * 错误信息
	 */
	public String message;
	
	/**
	 * construct function
	 * @param code 错误码
	 * @param msg 错误信息
	 */
	public ProtocolException2(int code, String msg){
		super(msg);
		this.code = code;
		this.message = msg;
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// No separator follows the labels, so code -3 with message "Error parameter!" prints
		// "code-3, msgError parameter!".
		builder.append("code").append(this.code);
		builder.append(", msg").append(this.message);
		return builder.toString();
	}
	
}
