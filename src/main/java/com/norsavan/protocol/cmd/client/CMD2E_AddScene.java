/*
 * Client command 0x2E that carries one SceneMode as its entire JSON payload. encode serializes
 * scene with the type-adapter Gson and packs it after CMDByte. decode takes byte 0 as the command
 * and parses the rest into a new SceneMode. CMD32_ModifyScene inherits these final methods, so the
 * add and modify commands send identical bodies under different bytes.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.SceneMode;
import com.google.gson.Gson;

public class CMD2E_AddScene extends ClientCommand {
    /*
     * 添加情景
     */
    public static final byte Command = 0x2E;

    public SceneMode scene;

    public CMD2E_AddScene() {
        CMDByte = Command;
    }

    public CMD2E_AddScene(SceneMode scene) {
        CMDByte = Command;
        this.scene = scene;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        // scene goes straight to Gson with no wrapper object, so the JSON keys are SceneMode's own
        // fields.
        String json = gson.toJson(scene);
        if (Log2.isLoggable(Log2.LEVEL_DEBUG))
            Log2.log(this.getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
        return JsonCodec.packCommand(CMDByte, json);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null)
            return null;
        else {
            // A null input returns null, while a non-null array needs at least byte 0 to be
            // present.
            CMDByte = data[0];
            String json = new String(data, 1, data.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG))
                Log2.log(this.getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
            Gson gson = JsonCodec.getTypeAdapterGson();
            this.scene = gson.fromJson(json, SceneMode.class);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("scene:").append(scene);
        return builder.toString();
    }

}
