/*
 * Carries device rules and linkage: a MAC, an integer query type and a list of trigger entries.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.BaseProtocolObject;
import com.norsavan.protocol.object.TriggerInfo;

import java.util.List;

/**
 * 设备规则和联动
 */
public class CMD96_Object extends BaseProtocolObject {

	/**
	 * CMDByte=0x96（设备规则和联动）
	 */
	private static final long serialVersionUID = 4056855048896651231L;

	/**
	 * The trigger list reference is kept as passed, and a null list stays null.
	 */
	public CMD96_Object(String mac, int queryType,
			List<TriggerInfo> triggerInfos) {
		super();
		this.mac = mac;
		this.queryType = queryType;
		this.triggerInfos = triggerInfos;
	}

	public String mac;
	public int queryType;
	public List<TriggerInfo> triggerInfos;
}
