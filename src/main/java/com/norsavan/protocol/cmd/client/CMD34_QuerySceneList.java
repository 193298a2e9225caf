/*
 * Client command 0x34 with no payload: encode returns a one-byte array, and decode keeps only
 * data[0].
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD34_QuerySceneList extends ClientCommand {
    /*
     * 查询情景列表
     */
    public static final byte Command = 0x34;

    public CMD34_QuerySceneList() {
        CMDByte = Command;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{CMDByte};
    }

    @Override
    public final ClientCommand decode(byte[] data) {
        if (data == null)
            return null;
        else {
            CMDByte = data[0];
        }
        return this;
    }

    @Override
    public String toString() {
        // The class holds no fields, so its text form is empty.
        return "";
    }

}
