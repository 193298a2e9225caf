/*
 * Client command 0x2C with no payload: encode emits only the command byte, and decode reads
 * data[0] and ignores any further bytes.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD2C_QueryNormalDevice extends ClientCommand {
    /*
     * 获取普通设备列表
     */
    public static final byte Command = 0x2C;

    public CMD2C_QueryNormalDevice() {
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
        // The class has no fields to show, so its text form is empty.
        return "";
    }
}
