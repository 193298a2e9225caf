/*
 * Device status query whose payload is a QueryDevice bean holding only devid, sent as JSON after
 * the command byte. encode builds the bean and hands the command byte plus the JSON to
 * JsonCodec.packCommand. decode splits data into data[0] and JSON text, then copies devid back.
 * CMD10_DelDevice reuses both methods unchanged.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.other.QueryDevice;
import com.google.gson.Gson;

/**
 * 查询设备状态 发送
 */
public class CMD06_QueryDeviceStatus extends ClientCommand {

    public static final byte Command = (byte) 0x06;

    public CMD06_QueryDeviceStatus() {
        super();
        CMDByte = Command;
    }

    public CMD06_QueryDeviceStatus(String devid) {
        super();

        CMDByte = Command;

        this.devid = devid;

    }

    public String devid;

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();

        QueryDevice bean = new QueryDevice(devid);

        String jsonStr = gson.toJson(bean);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            // The string concatenation for the log runs only when debug logging is on.
            Log2.log(getClass().getName() + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        return JsonCodec.packCommand(CMDByte, jsonStr);
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null) {
            return null;
        }

        // This overwrites the byte set by the constructor, so a subclass instance takes whatever
        // code the data carries.
        CMDByte = data[0];

        String jsonStr = new String(data, 1, data.length - 1);

        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(getClass().getName() + "Read JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        Gson gson = JsonCodec.getTypeAdapterGson();

        QueryDevice bean = gson.fromJson(jsonStr, QueryDevice.class);

        devid = bean.devid;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("devid:").append(devid);
        return stringBuilder.toString();
    }

}
