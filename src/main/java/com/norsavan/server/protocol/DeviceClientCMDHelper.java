/*
 * Runs a console round trip of the device protocol. It builds four sample commands, encodes each
 * through the shared DeviceProtocolCodec with a two-byte serial number and a four-byte key, and
 * decodes the bytes again. DCMD00 and DCMD03 go through decodeServerCommand, and DCMD01 and DCMD02
 * go through decodeClientCommand, which matches how the codec splits the codes each direction
 * accepts. Nothing is caught, so a bad packet or parameter ends main with a ProtocolException2 or
 * IOException.
 */
package com.norsavan.server.protocol;

import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD02_PlugCommandUpState;
import com.norsavan.server.protocol.cmd.object.DeviceInfo;
import com.norsavan.server.protocol.cmd.server.DCMD00_StartConnect;
import com.norsavan.server.protocol.cmd.server.DCMD03_PlugServerDisconnectCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceClientCMDHelper {
	public static void main(String[] args) throws IOException, ProtocolException2 {
		DeviceProtocolCodec factory = DeviceProtocolCodec.getInstance();
		
		//--------DCMD00-----------------
		byte[] SN1 = new byte[2];
		// Only index 1 is set, so the serial is {0x00, 0x01}. The checksum only ever reads SN[1],
		// so index 0 shows up only in header byte 4.
		SN1[1] = (byte) 0x01;
		byte[] KEY1 = new byte[4];
		KEY1[0] = (byte) 0x01;
		KEY1[1] = (byte) 0x02;
		KEY1[2] = (byte) 0x03;
		KEY1[3] = (byte) 0x04;
		
		DCMD00_StartConnect baseCmd1 = new DCMD00_StartConnect(KEY1);
		// The serial must be 2 bytes and the key 4, or checkParams throws. encodeCommand also
		// writes this serial and the protocol version into baseCmd1 before encoding it.
		byte[] data = factory.encodeCommand(baseCmd1, SN1, KEY1);    // encode command.
		// The decoded command is discarded, so the only sign of success is that no exception is
		// thrown. The checksum is not verified here.
		factory.decodeServerCommand(data);        // decode server command.
		
		//--------DCMD01-----------------
		byte[] SN2 = new byte[2];
		SN2[1] = (byte) 0x01;
		byte[] KEY2 = new byte[4];
		KEY2[0] = (byte) 0x01;
		KEY2[1] = (byte) 0x02;
		KEY2[2] = (byte) 0x03;
		KEY2[3] = (byte) 0x04;
		
		byte[] macAddress = new byte[6];
		macAddress[1] = (byte) 0x01;
		macAddress[2] = (byte) 0x02;
		macAddress[3] = (byte) 0x03;
		macAddress[4] = (byte) 0x04;
		macAddress[5] = (byte) 0x05;
		byte typeID = (byte) 0x12;
		byte[] devieIP = new byte[4];
		devieIP[0] = (byte) 0x11;
		devieIP[1] = (byte) 0x22;
		devieIP[2] = (byte) 0x33;
		devieIP[3] = (byte) 0x44;
		byte[] loco = new byte[6];
		loco[0] = (byte) 0x07;
		loco[1] = (byte) 0x08;
		loco[2] = (byte) 0x09;
		loco[3] = (byte) 0x10;
		loco[4] = (byte) 0x11;
		loco[5] = (byte) 0x12;
		
		DCMD01_PlugCommandUpInfo baseCmd2 = new DCMD01_PlugCommandUpInfo(macAddress, typeID, devieIP, loco);
		byte[] data2 = factory.encodeCommand(baseCmd2, SN2, KEY2);    // encode command.
		factory.decodeClientCommand(data2);        // decode client command.
		
		
		//--------DCMD02-----------------
		byte[] SN3 = new byte[2];
		SN3[1] = (byte) 0x01;
		byte[] KEY3 = new byte[4];
		KEY3[0] = (byte) 0x01;
		KEY3[1] = (byte) 0x02;
		KEY3[2] = (byte) 0x03;
		KEY3[3] = (byte) 0x04;
		
		byte[] deviceSN1 = new byte[7];
		deviceSN1[1] = (byte) 0x01;
		deviceSN1[2] = (byte) 0x02;
		deviceSN1[3] = (byte) 0x03;
		deviceSN1[4] = (byte) 0x04;
		deviceSN1[5] = (byte) 0x05;
		deviceSN1[6] = (byte) 0x06;
		
		byte[] deviceSN2 = new byte[7];
		deviceSN2[0] = (byte) 0x07;
		deviceSN2[1] = (byte) 0x08;
		deviceSN2[2] = (byte) 0x09;
		deviceSN2[3] = (byte) 0x0a;
		deviceSN2[4] = (byte) 0x0b;
		deviceSN2[5] = (byte) 0x0c;
		deviceSN2[6] = (byte) 0x0d;
		
		byte[] devicestate1 = new byte[1];
		devicestate1[0] = (byte) 0x90;
		
		byte[] devicestate2 = new byte[4];
		devicestate2[0] = (byte) 0x10;
		devicestate2[1] = (byte) 0x20;
		devicestate2[2] = (byte) 0x30;
		devicestate2[3] = (byte) 0x40;
		
		// The two entries differ in their middle argument and in the length of their state arrays,
		// one byte against four, so both shapes pass through the encoder.
		DeviceInfo deviceInfo1 = new DeviceInfo(deviceSN1,(byte) 0,devicestate1);
		DeviceInfo deviceInfo2 = new DeviceInfo(deviceSN2,(byte) 1,devicestate2);
		
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		deviceInfos.add(deviceInfo1);
		deviceInfos.add(deviceInfo2);
		
		DCMD02_PlugCommandUpState baseCmd3 = new DCMD02_PlugCommandUpState(deviceInfos);
		byte[] data3 = factory.encodeCommand(baseCmd3, SN3, KEY3);    // encode command.
		// Overwrites byte 7, the second checksum byte, after encoding. decodeClientCommand copies
		// the checksum without checking it, so the packet still decodes.
		data3[7] = (byte) 0x52;
		factory.decodeClientCommand(data3);        // decode client command.
		
		//--------DCMD03-----------------
		byte[] SN4 = new byte[2];
		SN4[1] = (byte) 0x01;
		byte[] KEY4 = new byte[4];
		KEY4[0] = (byte) 0x01;
		KEY4[1] = (byte) 0x02;
		KEY4[2] = (byte) 0x03;
		KEY4[3] = (byte) 0x04;
		
		// Takes no arguments, so the packet is just the 10-byte header plus whatever this
		// command's encode() returns.
		DCMD03_PlugServerDisconnectCommand baseCmd4 = new DCMD03_PlugServerDisconnectCommand();
		byte[] data4 = factory.encodeCommand(baseCmd4, SN4, KEY4);    // encode command.
		factory.decodeServerCommand(data4);        // decode server command.
		
		// Prints only a blank line, since none of the decoded results are shown.
		System.out.println();
	}
}
