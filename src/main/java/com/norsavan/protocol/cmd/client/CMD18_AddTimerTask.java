/*
 * Adds a timer task by pairing a TimerTask schedule with a Device control state in one TimerInfo,
 * sent as JSON after the command byte. encode wraps schedinfo and ctrlinfo in the bean and packs
 * it through JsonCodec. decode parses the bytes after data[0] and copies both parts back.
 * CMD20_ModifyTimer inherits both final methods and changes only the command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;
import com.google.gson.Gson;

/**
 * 添加定时任务
 */
public class CMD18_AddTimerTask extends ClientCommand {

    public static final byte Command = (byte) 0x18;

    public CMD18_AddTimerTask() {
        super();
        CMDByte = Command;
    }


    /**
     * Stores both references without copying them, so later changes to those objects show up in
     * the next encode.
     */
    public CMD18_AddTimerTask(TimerTask schedinfo, Device ctrlinfo) {
        super();
        CMDByte = Command;

        this.schedinfo = schedinfo;
        this.ctrlinfo = ctrlinfo;

    }

    public TimerTask schedinfo;

    public Device ctrlinfo;

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getTypeAdapterGson();

        TimerInfo bean = new TimerInfo(schedinfo, ctrlinfo);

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

        // Both fields are replaced by new objects built by Gson.
        TimerInfo bean = gson.fromJson(jsonStr, TimerInfo.class);

        ctrlinfo = bean.ctrlinfo;
        schedinfo = bean.schedinfo;

        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Both parts print through their own toString.
        stringBuilder.append("ctrlinfo:").append(ctrlinfo);
        stringBuilder.append(", schedinfo:").append(schedinfo);
        return stringBuilder.toString();
    }

}
