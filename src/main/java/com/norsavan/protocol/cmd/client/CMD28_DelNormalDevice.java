/*
 * Sends the same NormalDevice JSON as the add command under byte 0x28, reusing its final encode
 * and decode.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.device.NormalDevice;

public class CMD28_DelNormalDevice extends CMD26_AddNormalDevice {

    public static final byte Command = 0x28;

    public CMD28_DelNormalDevice() {
        // The implicit super() first sets 0x26, and this assignment replaces it.
        CMDByte = Command;
    }

    public CMD28_DelNormalDevice(NormalDevice info) {
        CMDByte = Command;
        super.info = info;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
