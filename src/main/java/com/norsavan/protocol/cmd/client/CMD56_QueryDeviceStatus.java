/*
 * Queries a device's status under byte 0x56, sending the same mac, sn and hexstr JSON through
 * CMD54_ControlDevice's inherited encode and decode.
 */
package com.norsavan.protocol.cmd.client;

public class CMD56_QueryDeviceStatus extends CMD54_ControlDevice {

    public static final byte Command = 0x56;

    public CMD56_QueryDeviceStatus() {
        CMDByte = Command;
    }

    public CMD56_QueryDeviceStatus(String mac, String sn, String hexstr) {
        // The implicit super() sets 0x54 first, and this assignment replaces it.
        CMDByte = Command;
        super.mac = mac;
        super.sn = sn;
        super.hexstr = hexstr;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
