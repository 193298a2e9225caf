/*
 * Client command 0x36 that adds a device to a scene, with the scene-device record and its control
 * instruction. encode combines scenedev and ctrlinfo into one SceneDeviceInfo, serializes it with
 * the type-adapter Gson and packs the JSON with CMDByte. decode reads the command from byte 0,
 * parses the rest as a SceneDeviceInfo and copies both parts back into this instance.
 * CMD3A_ModifySceneDevice inherits these final methods, so the add and modify commands use this
 * same two-part body.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;
import com.google.gson.Gson;

public class CMD36_AddSceneDevice extends ClientCommand {
    /*
     * 添加情景设备
     */
    public static final byte Command = 0x36;

    public SceneDevice scenedev;// 情景设备
    public Device ctrlinfo;// 控制指令

    public CMD36_AddSceneDevice() {
        CMDByte = Command;
    }

    public CMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo) {
        CMDByte = Command;
        this.scenedev = scenedev;
        this.ctrlinfo = ctrlinfo;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        // Both fields travel inside one SceneDeviceInfo object, so the receiver must split them by
        // that object's keys.
        String json = gson.toJson(new SceneDeviceInfo(scenedev, ctrlinfo));
        if (Log2.isLoggable(Log2.LEVEL_DEBUG))
            Log2.log(this.getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
        return JsonCodec.packCommand(CMDByte, json);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null)
            return null;
        else {
            CMDByte = data[0];
            String json = new String(data, 1, data.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG))
                Log2.log(this.getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
            Gson gson = JsonCodec.getTypeAdapterGson();
            // The wrapper is parsed first, and then its two parts are copied out one by one; a
            // missing part in the JSON leaves the matching field as Gson filled it in the wrapper.
            SceneDeviceInfo info = gson.fromJson(json, SceneDeviceInfo.class);
            this.scenedev = info.scenedev;
            this.ctrlinfo = info.ctrlinfo;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("scenedev:").append(scenedev);
        builder.append(", ctrlinfo:").append(ctrlinfo);
        return builder.toString();
    }

}
