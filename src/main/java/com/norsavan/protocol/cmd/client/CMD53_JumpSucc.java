/*
 * Client command 0x53 with no payload: encode returns just CMDByte, and decode copies data[0] and
 * ignores the rest.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD53_JumpSucc extends ClientCommand {
    /*
     * 跳转成功
     */
    public static final byte Command = 0x53;

    public CMD53_JumpSucc() {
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
        // The class has no fields, so nothing is printed.
        return "";
    }

}
