/*
 * Adds a slave device, sending sn, pid, password, name, place, type and subType as a JSON
 * AddSlaveDevice bean after the command byte. The two constructors differ only in whether type and
 * subType are set. encode always passes all seven fields, so the shorter form sends those two as
 * null. decode parses the bytes after data[0] and overwrites every field, putting the bean's pass
 * into password.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.AddSlaveDevice;
import com.google.gson.Gson;

/**
 * 添加子设备
 */
public class CMD0E_AddSlaveDevice extends ClientCommand {

    public static final byte Command = (byte) 0x0E;

    public CMD0E_AddSlaveDevice() {
        super();
        CMDByte = Command;
    }

    /**
     * Leaves type and subType null, and encode still hands them to the bean.
     */
    public CMD0E_AddSlaveDevice(String pwd, String sn, String pid, String name, String position) {
        super();
        CMDByte = Command;

        password = pwd;

        this.sn = sn;
        this.pid = pid;
        this.name = name;
        place = position;
    }

    /**
     * Same as the five-argument form, plus type and subType.
     */
    public CMD0E_AddSlaveDevice(String pwd, String sn, String pid, String name, String position, String type,
        String subType) {
        super();
        CMDByte = Command;

        password = pwd;

        this.sn = sn;
        this.pid = pid;
        this.name = name;
        place = position;
        this.type = type;
        this.subType = subType;
    }

    public String sn;

    public String pid;

    public String password;

    public String name;

    public String place;

    public String type;

    public String subType;

    @Override
    public final byte[] encode() {

        Gson gson = JsonCodec.getTypeAdapterGson();

        // Argument order matters here: password comes first, then sn, pid, name, place, type and
        // subType, in the bean's constructor positions.
        AddSlaveDevice bean = new AddSlaveDevice(password, sn, pid, name, place, type, subType);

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

        // data[0] replaces CMDByte, so the decoded object keeps whatever code the data starts
        // with.
        CMDByte = data[0];

        String jsonStr = new String(data, 1, data.length - 1);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        Gson gson = JsonCodec.getTypeAdapterGson();

        AddSlaveDevice bean = gson.fromJson(jsonStr, AddSlaveDevice.class);

        name = bean.name;
        password = bean.pass;
        pid = bean.pid;
        place = bean.place;
        sn = bean.sn;
        type = bean.type;
        subType = bean.subType;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("name:").append(name);
        // password prints as *** when set and as null otherwise; the other fields print as they
        // are.
        stringBuilder.append(", password:").append(password == null ? null : "***");
        stringBuilder.append(", pid:").append(pid);
        stringBuilder.append(", place:").append(place);
        stringBuilder.append(", sn:").append(sn);
        stringBuilder.append(", type:").append(type);
        stringBuilder.append(", subType:").append(subType);
        return stringBuilder.toString();
    }

}
