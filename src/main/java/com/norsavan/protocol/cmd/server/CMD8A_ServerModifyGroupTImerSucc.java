package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.Device;

/**
 * <table border="1">
 * <tr>
 * <td bgcolor="#d3d3d3"><font face="宋体"><b><font
 * color="#000000">描述</font></b></font></td>
 * <td>服务器返回修改分组定时成功</td>
 * </tr>
 * </table>
 */
public class CMD8A_ServerModifyGroupTImerSucc extends
		CMD86_ServerAddGroupTimerSucc {
	/**
	 * The Command char
	 */
	public static final byte Command = (byte) 0x8A;

	/**
	 * super() sets 0x86 first. CMDByte is set after it so that 0x8A is sent. The CMD85_Object
	 * encode and decode are inherited.
	 */
	public CMD8A_ServerModifyGroupTImerSucc() {
		super();
		CMDByte = Command;
	}

	/**
	 * 构造器.
	 * 
	 * @param groupId
	 * @param schedinfo
	 * @param ctrlinfo
	 */
	public CMD8A_ServerModifyGroupTImerSucc(String groupId,
			TimerTask schedinfo, Device ctrlinfo) {
		super();
		CMDByte = Command;
		this.groupId = groupId;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

}
