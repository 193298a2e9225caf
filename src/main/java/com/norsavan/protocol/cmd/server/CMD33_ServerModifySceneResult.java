/*
 * Reports the result of modifying a scene with CMD2F's fields, SceneModeResult JSON, encode and
 * decode. Only the command byte 0x33 differs.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.SceneMode;

public class CMD33_ServerModifySceneResult extends CMD2F_ServerAddSceneResult {
	public static final byte Command = 0x33;

	public CMD33_ServerModifySceneResult() {
		super();
		this.CMDByte = CMD33_ServerModifySceneResult.Command;
	}

	public CMD33_ServerModifySceneResult(boolean result, SceneMode scene) {
		super();
		// Replaces the 0x2f set by super().
		this.CMDByte = CMD33_ServerModifySceneResult.Command;
		this.result = result;
		this.scene = scene;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
