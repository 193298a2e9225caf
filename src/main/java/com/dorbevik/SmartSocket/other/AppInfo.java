/*
 * Serializable holder that pairs one DeviceStatus with its TimerInfo list; the constructor sets
 * only the status, so timerInfos stays null until assigned.
 */
package com.dorbevik.SmartSocket.other;

import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.device.DeviceStatus;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable{

    private static final long serialVersionUID = -4455322037412489945L;
    public DeviceStatus deviceStatus;
    public List<TimerInfo> timerInfos;

    public AppInfo(DeviceStatus ds) {
        this.deviceStatus = ds;
    }



}
