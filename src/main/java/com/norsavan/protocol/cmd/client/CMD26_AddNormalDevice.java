/*
 * Client command 0x26 that carries one NormalDevice as its whole JSON payload. encode turns info
 * into JSON with the type-adapter Gson and packs it with CMDByte. decode reads the command from
 * byte 0 and rebuilds info from the remaining bytes. CMD28_DelNormalDevice inherits both final
 * methods, so this payload shape is shared by the delete command.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.device.NormalDevice;
import com.google.gson.Gson;

public class CMD26_AddNormalDevice extends ClientCommand {
    /*
     * 添加普通设备
     */
    public static final byte Command = 0x26;

    public NormalDevice info;

    public CMD26_AddNormalDevice() {
        CMDByte = Command;
    }

    public CMD26_AddNormalDevice(NormalDevice info) {
        CMDByte = Command;
        this.info = info;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        // info is serialized with no wrapper, so the JSON holds the NormalDevice fields directly;
        // a null info still goes through Gson.
        String json = gson.toJson(info);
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
            // The decoded object replaces any earlier info reference rather than updating it.
            this.info = gson.fromJson(json, NormalDevice.class);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("info:").append(info);
        return builder.toString();
    }

}
