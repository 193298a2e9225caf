/*
 * Delete-device command that reuses the devid payload, encode and decode of
 * CMD06_QueryDeviceStatus, differing only in its command byte.
 */
package com.norsavan.protocol.cmd.client;

/**
 * 删除设备
 */
public class CMD10_DelDevice extends CMD06_QueryDeviceStatus {

    public static final byte Command = (byte) 0x10;

    public CMD10_DelDevice() {
        super();
        // Assigned after super(), which had stored 0x06.
        CMDByte = Command;
    }

    public CMD10_DelDevice(String devid) {
        super();

        CMDByte = Command;

        this.devid = devid;

    }

    @Override
    public String toString() {
        return super.toString();
    }

}
