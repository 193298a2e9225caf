/*
 * Client command 0x24 that queries the timers of one device, identified by devid. encode wraps
 * devid in a QueryDevice object and packs that JSON after CMDByte through JsonCodec.packCommand.
 * decode takes byte 0 as the command and parses the rest as a QueryDevice, then copies its devid
 * into this instance. A null input returns null, and every other input returns this instance.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.other.QueryDevice;
import com.google.gson.Gson;

public class CMD24_QueryTimer extends ClientCommand {
    /*
     * 查询定时器
     * 查询该设备的定时器
     */
    public static final byte Command = 0x24;

    public String devid;

    public CMD24_QueryTimer() {
        CMDByte = Command;
    }

    public CMD24_QueryTimer(String devid) {
        CMDByte = Command;
        this.devid = devid;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        // QueryDevice is the wrapper that decode parses again, so both directions must keep the
        // same shape.
        String json = gson.toJson(new QueryDevice(devid));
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
            // The payload is every byte after the command byte. For a 10-byte array, 9 bytes
            // become JSON text in the default charset.
            String json = new String(data, 1, data.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG))
                Log2.log(this.getClass().getName() + "Read JSON string is :\n" + json, Log2.LEVEL_DEBUG);
            Gson gson = JsonCodec.getTypeAdapterGson();
            QueryDevice queryDevice = gson.fromJson(json, QueryDevice.class);
            this.devid = queryDevice.devid;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("devid:").append(devid);
        return builder.toString();
    }

}
