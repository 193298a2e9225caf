/*
 * Pairs a scene ID with a flag that turns the scene on (true) or off (false).
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.BaseProtocolObject;

/**
 * 情景模式设备信息
 */

public class SceneDevice extends BaseProtocolObject {
	/**
	 * 0x20
	 */
	private static final long serialVersionUID = -200491005926202277L;

	public SceneDevice() {
		super();
	}

	public SceneDevice(String sceneid, boolean enabled) {
		super();
		this.sceneid = sceneid;
		this.enabled = enabled;
	}

	/**
	 * 情景ID
	 */
	public String sceneid;

	/**
	 * 是否启用情景 true 启用 false 关闭
	 */
	public boolean enabled;

	/**
	 * Formats as "(sceneid:s1, enabled:true)"; a null ID prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("sceneid:").append(sceneid);
		sb.append(", enabled:").append(enabled);
		sb.append(")");
		return sb.toString();
	}
}
