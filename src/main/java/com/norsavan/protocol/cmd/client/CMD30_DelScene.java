/*
 * Client command 0x30 that removes a scene by its id. Unlike the wrapper-based commands, encode
 * serializes this object itself using the Gson from getExposeGson, and sceneid is the one field
 * marked @Expose. decode parses the JSON after byte 0 into a temporary CMD30_DelScene and copies
 * only its sceneid. CMD3C_QuerySceneModeDevices inherits both methods and sends the same body.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD30_DelScene extends ClientCommand {
    /*
     * 删除情景
     * 通过情景ID删除情景
     */
    public static final byte Command = 0x30;

    @Expose
    public String sceneid;// 情景ID

    public CMD30_DelScene() {
        CMDByte = Command;
    }

    public CMD30_DelScene(String sceneid) {
        CMDByte = Command;
        this.sceneid = sceneid;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getExposeGson();
        // Passing this means the JSON keys come from this class's field names.
        String json = gson.toJson(this);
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
            Gson gson = JsonCodec.getExposeGson();
            // A throwaway instance is parsed and only its sceneid is kept, so CMDByte on this
            // instance stays as read from byte 0.
            this.sceneid = gson.fromJson(json, CMD30_DelScene.class).sceneid;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("sceneid:").append(sceneid);
        return builder.toString();
    }

}
