package com.norsavan.protocol.cmd.server;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回删除分组内设备成功</td>
 * </tr>
 * </table>
 */
public class CMD80_ServerDelDeviceFromGroupSucc extends
        CMD7E_ServerAddDevice2GroupSucc {
    /**
     * The Command char
     */
    public static final byte Command = (byte) 0x80;

    /**
     * super() sets 0x7E first. CMDByte is assigned after it so that 0x80 is sent. encode and
     * decode come from the parent.
     */
    public CMD80_ServerDelDeviceFromGroupSucc() {
        super();
        CMDByte = Command;
    }

    /**
     * 构造器.
     *
     * @param groupId
     * @param devId
     */
    public CMD80_ServerDelDeviceFromGroupSucc(String groupId, String devId) {
        super();
        CMDByte = Command;
        this.groupId = groupId;
        this.devid = devId;
    }

}
