/*
 * Builds and reads the server's reply that a device was added to a group, carrying a group ID and
 * a device ID. encode serializes this instance with the Gson from JsonCodec.getExposeGson and
 * frames it with JsonCodec.packCommand. decode parses the text after byte 0 into the client-side
 * CMD7D_AddDevice2Group type and copies its groupId and devid. Both methods are final, so
 * CMD80_ServerDelDeviceFromGroupSucc reuses them with its own command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD7D_AddDevice2Group;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回添加设备到分组内成功</td>
 * </tr>
 * </table>
 */
public class CMD7E_ServerAddDevice2GroupSucc extends ServerCommand {
    /**
     * The Command char
     */
    public static final byte Command = (byte) 0x7E;

    /**
     * 分组ID
     */
    @Expose
    public String groupId;

    /**
     * 设备ID
     */
    @Expose
    public String devid;

    public CMD7E_ServerAddDevice2GroupSucc() {
        CMDByte = Command;
    }

    /**
     * 构造器.
     *
     * @param groupId
     * @param devId
     */
    public CMD7E_ServerAddDevice2GroupSucc(String groupId, String devId) {
        CMDByte = Command;
        this.groupId = groupId;
        // The parameter devId is stored in the field devid.
        this.devid = devId;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.norsavan.protocol.cmd.ServerCommand#encode()
     */
    @Override
    public final byte[] encode() {
        Gson gson = JsonCodec.getExposeGson();
        String jsonStr = gson.toJson(this);
        if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
            Log2.log(this.getClass().getName()
                    + "Generate JSON string is :\n" + jsonStr, Log2.LEVEL_DEBUG);
        }

        return JsonCodec.packCommand(CMDByte, jsonStr);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.norsavan.protocol.cmd.ServerCommand#decode(byte[])
     */
    @Override
    public final ServerCommand decode(final byte[] buff) {
        if (buff == null) {
            return null;
        } else {
            // An empty buffer throws ArrayIndexOutOfBoundsException here.
            CMDByte = buff[0];

            String jsonStr = new String(buff, 1, buff.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
                Log2.log(this.getClass().getName() + "Read JSON string is :\n"
                        + jsonStr, Log2.LEVEL_DEBUG);
            }

            Gson gson = JsonCodec.getExposeGson();
            // Parsing targets the client request class, so the reply's JSON is read by that
            // class's fields; keys it does not declare are dropped, and only groupId and devid are
            // copied back. Empty text gives null and the next line throws NullPointerException.
            CMD7D_AddDevice2Group t = gson.fromJson(jsonStr,
                    CMD7D_AddDevice2Group.class);
            groupId = t.groupId;
            devid = t.devid;
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("groupId:").append(groupId);
        // Example output: groupId:3, devid:A1.
        builder.append(", devid:").append(devid);
        return builder.toString();
    }

}
