/*
 * Carries the server's list of all groups. encode serializes only groupInfoList, so the payload is
 * a bare JSON array, not an object wrapping the list. decode parses that array back into a
 * List<GroupInfo> and replaces the field. The list field has no @Expose, and both directions use
 * the Gson from JsonCodec.getTypeAdapterGson.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.object.GroupInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回所有分组信息</td>
 * </tr>
 * </table>
 */
public class CMD7C_ServerReturnAllGroupInfo extends ServerCommand {
    /**
     * The Command char
     */
    public static final byte Command = (byte) 0x7C;

    /**
     * Group info List
     */
    public List<GroupInfo> groupInfoList;

    public CMD7C_ServerReturnAllGroupInfo() {
        CMDByte = Command;
    }

    /**
     * 构造器.
     *
     * @param groupInfo
     */
    public CMD7C_ServerReturnAllGroupInfo(List<GroupInfo> groupInfo) {
        CMDByte = Command;
        // Keeps the caller's list reference, so changes the caller makes before encode appear in
        // the output.
        this.groupInfoList = groupInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.norsavan.protocol.cmd.ServerCommand#encode()
     */
    @Override
    public final byte[] encode() {
        // This uses getTypeAdapterGson, not the expose-only Gson used by most other replies.
        Gson gson = JsonCodec.getTypeAdapterGson();
        // A null list serializes as the JSON text null.
        String jsonStr = gson.toJson(this.groupInfoList);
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
            // An empty buffer throws ArrayIndexOutOfBoundsException at this index.
            CMDByte = buff[0];

            String jsonStr = new String(buff, 1, buff.length - 1);
            if (Log2.isLoggable(Log2.LEVEL_DEBUG)) {
                Log2.log(this.getClass().getName() + "Read JSON string is :\n"
                        + jsonStr, Log2.LEVEL_DEBUG);
            }

            Gson gson = JsonCodec.getTypeAdapterGson();

            // The anonymous TypeToken subclass keeps the element type, which a plain List.class
            // would lose; Gson would then build generic maps instead of GroupInfo objects. Text of
            // null or empty yields a null list.
            groupInfoList = gson.fromJson(jsonStr,
                    new TypeToken<List<GroupInfo>>() {
                    }.getType());
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Relies on List.toString, e.g. groupInfoList:[a, b] with each element shown by its own
        // toString.
        builder.append("groupInfoList:").append(groupInfoList);
        return builder.toString();
    }

}
