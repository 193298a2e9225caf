/*
 * Client command 0x50 with no payload: encode emits the single command byte, and decode reads only
 * data[0].
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD50_Logout extends ClientCommand {
    /*
     * 注销
     */
    public static final byte Command = 0x50;

    public CMD50_Logout() {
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
        // With no fields, the text form is the empty string.
        return "";
    }

}
