package com.norsavan.protocol.cmd.server;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回修改分组成功</td>
 * </tr>
 * </table>
 */
public class CMD7A_ServerModifyGroupSucc extends CMD76_ServerAddGroupSucc {
    /**
     * The Command char
     */
    public static final byte Command = (byte) 0x7A;

    /**
     * super() first sets 0x76. CMDByte must be set after that call so that 0x7A is sent. encode
     * and decode are inherited.
     */
    public CMD7A_ServerModifyGroupSucc() {
        super();
        CMDByte = Command;
    }

    /**
     * 构造器.
     *
     * @param groupId
     * @param groupName
     */
    public CMD7A_ServerModifyGroupSucc(String groupId, String groupName) {
        super();
        CMDByte = Command;
        this.groupId = groupId;
        this.groupName = groupName;
    }

}
