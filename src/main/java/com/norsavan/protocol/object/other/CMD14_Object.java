/*
 * Describes a change to a user's permission level. It holds a numeric modify type plus the user
 * info before and after the change. It extends BaseProtocolObject directly, so it has no command
 * byte.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.UserInfo;

/**
 * CMDByte=0x14（修改用户权限等级）
 */
public class CMD14_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x14（修改用户权限等级）
	 */
	private static final long serialVersionUID = -7526271817660081076L;

	/**
	 * The new user info goes into the field named value, while the old info keeps the name
	 * oldValue.
	 */
	public CMD14_Object(int modifyType, UserInfo oldValue, UserInfo newValue) {
		super();
		this.modifyType = modifyType;
		this.oldValue = oldValue;
		this.value = newValue;
	}

	public int modifyType;
	public UserInfo oldValue;
	public UserInfo value;

}
