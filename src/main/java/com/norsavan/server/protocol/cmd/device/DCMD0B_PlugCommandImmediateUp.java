/*
 * Inherits the wire layout, decode and encode of the 0x0A state report unchanged; only the command
 * byte differs, marking an immediate status upload.
 */
package com.norsavan.server.protocol.cmd.device;

/**
 * 即时上报状态
 * 
 */

public class DCMD0B_PlugCommandImmediateUp extends DCMD0A_PlugCommandRespExecResult
{
	public static final byte Command = 0x0B;

	public DCMD0B_PlugCommandImmediateUp()
	{
		this.CMDByte = Command;
	}

	public DCMD0B_PlugCommandImmediateUp(byte[] SN, byte onLine, byte[] status)
	{
		this.CMDByte = Command;
		this.SN = SN;
		this.onLine = onLine;
		this.status = status;
	}

}
