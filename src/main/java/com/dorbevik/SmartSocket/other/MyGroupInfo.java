/*
 * Extends GroupInfo with a per-group permission flag and a separate timer list; the constructors
 * either copy the id, name, device list and timer list out of an existing GroupInfo or take those
 * four values directly.
 */
package com.dorbevik.SmartSocket.other;

import com.norsavan.protocol.object.GroupInfo;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.device.Device;

import java.util.List;

public class MyGroupInfo extends GroupInfo{

    private static final long serialVersionUID = 1L;
    /** 对应定时器*/
    public List<TimerInfo> timerInfos;

    /** 是否为能操控的权限*/
    public boolean isPower = false;


    /**
     * Constructors without an isPower argument leave the flag at false, and none of them fills
     * timerInfos, which stays null until assigned.
     */
    public MyGroupInfo(GroupInfo groupInfo,boolean isPower)
    {
        super(groupInfo.groupId,groupInfo.groupName,groupInfo.deviceList,groupInfo.timerList);
        this.isPower = isPower;
    }

    public MyGroupInfo(GroupInfo groupInfo)
    {
        super(groupInfo.groupId,groupInfo.groupName,groupInfo.deviceList,groupInfo.timerList);
    }

    public MyGroupInfo(String groupId, String groupName,
                       List<Device> deviceList, List<TimerInfo> timerList,boolean isPower) {
        super(groupId, groupName, deviceList, timerList);

        this.isPower = isPower;
    }

    public MyGroupInfo(String groupId, String groupName,
                       List<Device> deviceList, List<TimerInfo> timerList) {
        super(groupId, groupName, deviceList, timerList);


    }

    public boolean isPower() {
        return isPower;
    }

    public void setPower(boolean isPower) {
        this.isPower = isPower;
    }
}
