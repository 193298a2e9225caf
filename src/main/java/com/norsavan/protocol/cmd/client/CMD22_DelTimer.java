/*
 * Client command 0x22 that asks for removal of one timer, identified by its schedule id. encode
 * wraps schedid in a DelTimer object, turns it into JSON with the type-adapter Gson and passes
 * that text with CMDByte to JsonCodec.packCommand. decode reverses this: the first byte becomes
 * CMDByte, the remaining bytes are parsed as a DelTimer, and its schedid is copied into this
 * instance, which is then returned.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.other.DelTimer;
import com.google.gson.Gson;

public class CMD22_DelTimer extends ClientCommand {
    /*
     * 删除定时器
     */
    public static final byte Command = 0x22;

    public String schedid;

    public CMD22_DelTimer() {
        CMDByte = Command;
    }

    public CMD22_DelTimer(String schedid) {
        CMDByte = Command;
        this.schedid = schedid;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        // The id is wrapped in DelTimer, so the JSON is that object's form rather than a bare
        // string.
        String json = gson.toJson(new DelTimer(schedid));
        if (Log2.isLoggable(Log2.LEVEL_DEBUG))
            Log2.log(this.getClass().getName() + "Generate JSON string is :\n" + json, Log2.LEVEL_DEBUG);
        return JsonCodec.packCommand(CMDByte, json);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null)
            return null;
        else {
            // The input needs at least one byte, because index 0 is the command; the JSON starts
            // at index 1 and is decoded with the platform default charset.
            CMDByte = data[0];
            String json = new String(data, 1, data.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG))
                Log2.log(this.getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
            Gson gson = JsonCodec.getTypeAdapterGson();
            DelTimer delTimer = gson.fromJson(json, DelTimer.class);
            this.schedid = delTimer.schedid;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("schedid:").append(schedid);
        return builder.toString();
    }
}
