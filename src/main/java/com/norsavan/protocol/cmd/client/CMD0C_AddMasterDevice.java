/*
 * Adds a master device by sending mac, password, name, place and switchCount as a JSON
 * AddMasterDevice bean after the command byte. encode maps the public fields into the bean. decode
 * reads data[0] as the command byte and parses the rest. It then copies the bean's fields back,
 * with the bean's pass landing in password.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.AddMasterDevice;
import com.google.gson.Gson;

/**
 * 添加主设备
 */
public class CMD0C_AddMasterDevice extends ClientCommand {

    public static final byte Command = (byte) 0x0C;

    public CMD0C_AddMasterDevice() {
        super();
        CMDByte = Command;
    }


    /**
     * switchCount is not a parameter, so it stays 0 unless the field is set before encode.
     */
    public CMD0C_AddMasterDevice(String pwd, String mac, String name, String position) {
        super();
        CMDByte = Command;

        password = pwd;
        this.mac = mac;
        this.name = name;
        place = position;
    }

    public String mac;

    public String password;

    public String name;

    public String place;

    /**
     * This is a plain int, so it defaults to 0 and is sent as 0 when never assigned.
     */
    public int switchCount;

    @Override
    public final byte[] encode() {

        Gson gson = JsonCodec.getTypeAdapterGson();

        AddMasterDevice bean = new AddMasterDevice(password, mac, name, place, switchCount);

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

        // Everything after the first byte is JSON; data must hold at least one byte, or data[0]
        // throws.
        String jsonStr = new String(data, 1, data.length - 1);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        Gson gson = JsonCodec.getTypeAdapterGson();

         AddMasterDevice bean = gson.fromJson(jsonStr, AddMasterDevice.class);

         name = bean.name;
         mac = bean.mac;
         password = bean.pass;
         place = bean.place;
         switchCount = bean.switchCount;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("mac:").append(mac);
        // password is masked as *** when set, or shown as null when unset.
        stringBuilder.append(", password:").append(password == null ? null : "***");
        stringBuilder.append(", name:").append(name);
        stringBuilder.append(", place:").append(place);
        stringBuilder.append(", switchCount:").append(switchCount);
        return stringBuilder.toString();
    }

}
