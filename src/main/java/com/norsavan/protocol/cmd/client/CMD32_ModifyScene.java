/*
 * Sends the same SceneMode JSON as the add-scene command under byte 0x32, using its inherited
 * final encode and decode.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.SceneMode;

public class CMD32_ModifyScene extends CMD2E_AddScene {
    /*
     * 修改情景
     */
    public static final byte Command = 0x32;

    public CMD32_ModifyScene() {
        // The implicit super() sets 0x2E first, and this assignment replaces it with 0x32.
        CMDByte = Command;
    }

    public CMD32_ModifyScene(SceneMode scene) {
        CMDByte = Command;
        super.scene = scene;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
