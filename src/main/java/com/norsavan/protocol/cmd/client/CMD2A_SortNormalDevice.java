/*
 * Client command 0x2A that carries an ordered list of NormalDevice objects as a JSON array. encode
 * serializes the whole list with the type-adapter Gson and packs it with CMDByte. decode reads the
 * command from byte 0 and parses the remaining bytes back into a List<NormalDevice>. It replaces
 * the devices reference, so the list order in the JSON becomes the list order here.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.object.device.NormalDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CMD2A_SortNormalDevice extends ClientCommand {
    /*
     * 普通设备排序
     * 对普通设备进行排序操作
     */
    public static final byte Command = 0x2A;

    public List<NormalDevice> devices;

    public CMD2A_SortNormalDevice() {
        CMDByte = Command;
        // The no-argument constructor starts with an empty list, so encode gives "[]" rather than
        // "null" when nothing is added.
        devices = new ArrayList<>();
    }

    public CMD2A_SortNormalDevice(List<NormalDevice> devices) {
        CMDByte = Command;
        // The caller's list reference is stored as given, so later changes by the caller show up
        // in the next encode.
        this.devices = devices;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();
        String json = gson.toJson(devices);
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
            // A TypeToken keeps the element type, so Gson builds NormalDevice elements instead of
            // generic maps. For example, a two-object array yields a two-element list.
            this.devices = gson.fromJson(json, new TypeToken<List<NormalDevice>>() {
            }.getType());
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("devices:").append(devices);
        return builder.toString();
    }

}
