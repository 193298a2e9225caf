/*
 * Client command 0x54 that sends a hex instruction to one device, identified by mac and sn. encode
 * serializes this object itself with the Gson from getExposeGson, so the three @Expose fields
 * become the JSON body after CMDByte. decode takes byte 0 as the command, parses the remaining
 * bytes into a temporary CMD54_ControlDevice and copies mac, sn and hexstr into this instance.
 * CMD56_QueryDeviceStatus inherits both final methods, so the status query uses the same
 * three-field body.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ClientCommand;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD54_ControlDevice extends ClientCommand {
    /*
     * 控制设备
     * mac:mac地址
     * sn:sn号
     * hexstr:十六进制指令
     */
    public static final byte Command = 0x54;

    @Expose
    public String mac;
    @Expose
    public String sn;
    @Expose
    public String hexstr;

    public CMD54_ControlDevice() {
        CMDByte = Command;
    }

    public CMD54_ControlDevice(String mac, String sn, String hexstr) {
        CMDByte = Command;
        this.mac = mac;
        this.sn = sn;
        this.hexstr = hexstr;
    }

    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getExposeGson();
        // The JSON keys come from this class's field names, and renaming a field changes the
        // message that is sent.
        String json = gson.toJson(this);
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
            Gson gson = JsonCodec.getExposeGson();
            // Each of the three fields is copied in turn from the temporary instance, while
            // CMDByte keeps the value read from byte 0.
            CMD54_ControlDevice c = gson.fromJson(json, CMD54_ControlDevice.class);
            this.mac = c.mac;
            this.sn = c.sn;
            this.hexstr = c.hexstr;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("mac:").append(mac).append(", sn:").append(sn).append(", hexstr:").append(hexstr);
        return builder.toString();
    }

}
