/*
 * Server reply for a scene mode operation, holding a success flag and one SceneMode.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneMode;

/**
 * 0x35-75
 */
public class SceneModeResult extends ServerResult {

    /**
	 * 0x35-0x75
	 */
	private static final long serialVersionUID = -6839280176326194562L;

	public SceneModeResult() {
		super();
	}

	public SceneModeResult(boolean result, SceneMode scene) {
		super();
		this.result = result;
		this.scene = scene;
	}

	public SceneMode scene;
}
