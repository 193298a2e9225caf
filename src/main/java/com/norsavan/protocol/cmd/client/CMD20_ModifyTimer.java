/*
 * Timer modification command that reuses the TimerInfo payload, encode and decode of
 * CMD18_AddTimerTask, changing only the command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

/**
 * 修改定时任务
 */
public class CMD20_ModifyTimer extends CMD18_AddTimerTask {

    public static final byte Command = (byte) 0x20;

    public CMD20_ModifyTimer() {
        super();
        CMDByte = Command;
    }

    public CMD20_ModifyTimer(TimerTask schedinfo, Device ctrlinfo) {
        super();
        // Must follow super(), which set 0x18.
        CMDByte = Command;

        this.schedinfo = schedinfo;
        this.ctrlinfo = ctrlinfo;

    }

    @Override
    public String toString() {
        return super.toString();
    }

}
