/*
 * Device modification command that sends devid, name and place as a JSON ModifyDevice bean after
 * the command byte. encode wraps the three fields in the bean and packs it with CMDByte through
 * JsonCodec. decode takes data[0] as the command byte, parses the remaining bytes and copies the
 * three fields back. toString lists the same three fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.ModifyDevice;
import com.google.gson.Gson;

/**
 * 修改设备
 */
public class CMD12_ModifyDevice extends ClientCommand {

    public static final byte Command = (byte) 0x12;

    public CMD12_ModifyDevice() {
        super();
        CMDByte = Command;
    }

    /**
     * The no-argument constructor leaves all three fields null for decode to fill.
     */
    public CMD12_ModifyDevice(String dev, String name, String place) {
        super();
        CMDByte = Command;

        this.devid = dev;
        this.name = name;
        this.place = place;

    }

    /** 需要修改的设备id */
    public String devid;

    public String name;

    public String place;

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();

        ModifyDevice bean = new ModifyDevice(devid, name, place);

        // Null fields are passed to Gson as they are; whether they appear in the JSON depends on
        // how JsonCodec's Gson is set up.
        String jsonStr = gson.toJson(bean);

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

        ModifyDevice bean = gson.fromJson(jsonStr, ModifyDevice.class);

        devid = bean.devid;
        name = bean.name;
        place = bean.place;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("devid:").append(devid);
        stringBuilder.append(", name:").append(name);
        stringBuilder.append(", place:").append(place);
        return stringBuilder.toString();
    }

}
