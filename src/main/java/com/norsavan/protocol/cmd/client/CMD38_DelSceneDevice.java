/*
 * Client command 0x38 that removes one device from one scene, identified by sceneid and devid.
 * encode serializes this object itself with the Gson from getExposeGson, and the two @Expose
 * fields form the JSON body after CMDByte. decode takes byte 0 as the command, parses the rest
 * into a temporary CMD38_DelSceneDevice and copies both ids into this instance. A null input
 * returns null, and every other input returns this instance.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD38_DelSceneDevice extends ClientCommand {
    /*
     * 删除情景设备
     */
    public static final byte Command = 0x38;

    @Expose
    public String sceneid;
    @Expose
    public String devid;

    public CMD38_DelSceneDevice() {
        super();
        CMDByte = Command;
    }

    public CMD38_DelSceneDevice(String sceneid, String devid) {
        super();
        CMDByte = Command;
        this.sceneid = sceneid;
        this.devid = devid;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getExposeGson();
        // this is serialized directly, so the JSON keys are the field names sceneid and devid.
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
            // The temporary instance only carries parsed values, and its two ids are copied in
            // turn to this instance.
            CMD38_DelSceneDevice delSceneDevice = gson.fromJson(json, CMD38_DelSceneDevice.class);
            this.sceneid = delSceneDevice.sceneid;
            this.devid = delSceneDevice.devid;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("sceneid:").append(sceneid).append(", devid:").append(devid);
        return builder.toString();
    }

}
