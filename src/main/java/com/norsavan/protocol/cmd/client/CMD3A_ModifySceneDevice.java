/*
 * Sends the same SceneDeviceInfo JSON as the add-scene-device command under byte 0x3A, through the
 * inherited final encode and decode.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

public class CMD3A_ModifySceneDevice extends CMD36_AddSceneDevice {
    /*
     * 修改情景设备
     */
    public static final byte Command = 0x3A;

    public CMD3A_ModifySceneDevice() {
        CMDByte = Command;
    }

    public CMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo) {
        // The implicit super() sets 0x36 first, and this assignment overrides it before the fields
        // are filled.
        CMDByte = Command;
        super.scenedev = scenedev;
        super.ctrlinfo = ctrlinfo;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
