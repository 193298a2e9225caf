/*
 * Payload for a password change that couples a user's info with a validation code. Callers set
 * both through setters.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.UserInfo;

public class ChangePwd extends BaseProtocolObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as null until setUserInfo is called.
	 */
	private UserInfo userInfo;
	/**
	 * Starts as null until setValicode is called.
	 */
	private String valicode;

	public String getValicode() {
		return valicode;
	}

	public void setValicode(String valicode) {
		this.valicode = valicode;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
