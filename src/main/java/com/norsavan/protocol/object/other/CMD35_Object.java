/*
 * Command object for querying or setting scene modes. It carries an unsigned command byte and a
 * list of scene modes.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneMode;

import java.util.List;

/**
 * CMDByte=0x35（查询或设置情景模式）
 */
public class CMD35_Object extends CommandObject {

	/**
	 * CMDByte=0x35（查询或设置情景模式）
	 */
	private static final long serialVersionUID = 5819667638429924505L;

	/**
	 * The scene list is stored as given, and a null list stays null.
	 */
	public CMD35_Object(byte CMDByte, List<SceneMode> sceneList) {
		super();
		this.CMDByte = CMDByte & 0xFF;
		this.sceneList = sceneList;
	}

	public List<SceneMode> sceneList;

}
