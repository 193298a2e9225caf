/*
 * User-info query with no payload: encode returns only the command byte, and decode reads only
 * data[0].
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/**
 * 获取用户信息
 */
public class CMD16_QueryUserInfo extends ClientCommand {

    public static final byte Command = (byte) 0x16;

    public CMD16_QueryUserInfo() {
        super();
        CMDByte = Command;
    }

    @Override
    public final byte[] encode() {
        byte[] data = new byte[1];

        data[0] = CMDByte;

        return data;
    }

    @Override
    public final ClientCommand decode(byte[] data) {

        // Null input gives null; a non-null array must have at least one byte.
        if (data == null) {
            return null;
        }

        CMDByte = data[0];

        return this;
    }

    @Override
    public String toString() {
        return "";
    }

}
