/*
 * Deprecated 0xFE command sent as a lone byte: encode emits just the command byte, decode reads
 * data[0] and ignores the rest, so an empty array throws ArrayIndexOutOfBoundsException.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

@Deprecated
public class CMDFE_Idle extends ClientCommand 
{
	public static final byte Command=(byte)0xFE;
	
	@Deprecated
	public CMDFE_Idle()
	{
		CMDByte=Command;
	}
	
	@Override
	public final  byte[] encode()
	{
		return new byte[]{CMDByte};
	}
	
	@Override
	public final ClientCommand decode(byte[] data) 
	{
		ClientCommand r=this;
		if(data==null)
		{
			r=null;
		}
		else
		{
			CMDByte=data[0];
		}
		return r;
	}
	
	@Override
	public String toString() 
	{
		return "";
	}
}
