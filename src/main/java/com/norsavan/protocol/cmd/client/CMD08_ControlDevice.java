/*
 * Device control command whose payload is a Device serialized directly as JSON, without a wrapper
 * bean. encode converts status and packs it behind CMDByte. decode parses the bytes after data[0]
 * into a new Device, which replaces status.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;

/**
 * 控制设备 发送
 */
public class CMD08_ControlDevice extends ClientCommand {

    public static final byte Command = (byte) 0x08;

    public CMD08_ControlDevice() {

        super();

        CMDByte = Command;
    }

    public CMD08_ControlDevice(Device newStatus) {
        super();

        CMDByte = Command;

        status = newStatus;

    }

    public Device status;

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();

        // A null status goes through Gson's toJson as a null reference, which produces the JSON
        // literal null.
        String jsonStr = gson.toJson(status);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        return JsonCodec.packCommand(CMDByte, jsonStr);
    }

    @Override
    public final ClientCommand decode(byte[] data) {

        if (data == null) {
            return null;
        }

        CMDByte = data[0];

        String jsonStr = new String(data, 1, data.length - 1);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        Gson gson = JsonCodec.getTypeAdapterGson();

        // Replaces status with a fresh object rather than updating the existing one, so references
        // held elsewhere keep the old values.
        status = gson.fromJson(jsonStr, Device.class);

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("status:").append(status);
        return stringBuilder.toString();
    }
}
