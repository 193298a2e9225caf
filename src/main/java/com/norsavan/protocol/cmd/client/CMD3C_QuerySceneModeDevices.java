/*
 * Queries the devices of one scene under byte 0x3C, sending the same sceneid JSON as
 * CMD30_DelScene through its inherited methods.
 */
package com.norsavan.protocol.cmd.client;

public class CMD3C_QuerySceneModeDevices extends CMD30_DelScene {

    public static final byte Command = 0x3C;

    public CMD3C_QuerySceneModeDevices() {
        CMDByte = Command;
    }

    public CMD3C_QuerySceneModeDevices(String sceneid) {
        CMDByte = Command;
        super.sceneid = sceneid;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
