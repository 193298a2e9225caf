/*
 * Builds the byte frame that carries a network name, password, host and port to the device, and
 * separately sums a frame into four checksum bytes. getSendCmd lays out a header, then
 * length-prefixed SSID, password and host, then a two-byte port. getcheckSum writes into the same
 * checksum array it returns, and the next getSendCmd replaces that array with zeros.
 */
package com.pribero.wificonfigua.cmd;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pribero.wificonfigua.util.WifiInformation;

public class ClientWiFiConfigCmd {
	private byte[] start = { -18, -18 };
	private byte version = 0;
	private int length = 0;
	private byte[] serialno = { 0, 1 };
	private byte[] checksum = new byte[4];
	private byte coding = 0;
	private int ssid_length = 0;
	private int pw_length = 0;
	private int host_length = 0;
	// checksum key, fill in the device's value
	private byte[] key = { 0, 0, 0, 0 };
	
	public static String infoString;

	/**
	 * Since the field is never null, a fresh zeroed array always replaces it, so offsets 6 to 9 of
	 * the frame are always zero.
	 */
	public byte[] getSendCmd(WifiInformation wifiinfo) {
		if (checksum != null) {
			checksum = new byte[4];
		}
		return getCmd(wifiinfo, checksum);
	}

	private byte[] getCmd(WifiInformation wifiinfo, byte[] checksum) {
		byte[] ssid = wifiinfo.getSsidString().getBytes();
		byte[] password = wifiinfo.getPwString().getBytes();
		byte[] host = wifiinfo.getHost().getBytes();
		byte[] port = int2byte((short) wifiinfo.getPort());
		// The total is 16 fixed bytes plus the three strings. For SSID "ab", password "1234" and
		// host "h" it is 23, with the password length at 14, the host length at 19 and the port at
		// 21 and 22.
		length = 2 + 2 + 1 + 1 + 4 + 1 + 1 + ssid.length + 1 + password.length
				+ 1 + host.length + 2;
		ssid_length = ssid.length;
		pw_length = password.length;
		host_length = host.length;
		byte[] cmd = new byte[length];
		cmd[0] = start[0];
		cmd[1] = start[1];
		cmd[2] = version;
		// Only the low byte is kept, so a frame or any string longer than 255 bytes wraps here and
		// in the three length prefixes.
		cmd[3] = (byte) (length & 0x000000FF);
		cmd[4] = serialno[0];
		cmd[5] = serialno[1];
		cmd[6] = checksum[0];
		cmd[7] = checksum[1];
		cmd[8] = checksum[2];
		cmd[9] = checksum[3];
		cmd[10] = coding;
		cmd[11] = (byte) (ssid_length & 0x000000FF);
		int i = 0;
		for (i = 0; i < ssid.length; i++) {
			cmd[12 + i] = ssid[i];
		}
		cmd[12 + ssid_length] = (byte) (pw_length & 0x000000FF);
		for (i = 0; i < password.length; i++) {
			cmd[13 + ssid_length + i] = password[i];
		}
		try{
			Log.v("cmd[ssid_length+13]", ""+cmd[ssid_length+13]);
		}catch(Exception e){
			e.printStackTrace();
		}
		cmd[13 + ssid_length + pw_length] = (byte) (host_length & 0x000000FF);
		for (i = 0; i < host.length; i++) {
			cmd[14 + ssid_length + pw_length + i] = host[i];
		}
		for (i = 0; i < port.length; i++) {
			cmd[14 + ssid_length + pw_length + host_length + i] = port[i];
		}
		
		return cmd;
	}
	
	@SuppressLint("UseValueOf")
	private static byte[] int2byte(short port) {
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Integer(port & 0xff).byteValue();
			port = (short) (port >> 8);
		}
		return b;
	}

	/**
	 * Sums the bytes at positions 0, 4, 8… into sum1, those at 1, 5, 9… into sum2, and so on,
	 * wrapping in byte arithmetic; for {1,2,3,4,5} the sums are 6, 2, 3, 4. Each output byte then
	 * adds serialno[1], its key byte and the previous output byte, chaining all four.
	 */
	public byte[] getcheckSum(byte[] cmd) {
		byte sum1 = 0, sum2 = 0, sum3 = 0, sum4 = 0;
		int i = 0;
		for (i = 0; i < cmd.length; i++) {
			if (i * 4 < cmd.length)
				sum1 += cmd[i * 4];
		}
		for (i = 0; i < cmd.length; i++) {
			if (i * 4 + 1 < cmd.length)
				sum2 += cmd[i * 4 + 1];
		}
		for (i = 0; i < cmd.length; i++) {
			if (i * 4 + 2 < cmd.length)
				sum3 += cmd[i * 4 + 2];
		}
		for (i = 0; i < cmd.length; i++) {
			if (i * 4 + 3 < cmd.length)
				sum4 += cmd[i * 4 + 3];
		}
		checksum[0] = (byte) (serialno[1] + sum1 + key[0]);
		checksum[1] = (byte) (serialno[1] + sum2 + key[1] + checksum[0]);
		checksum[2] = (byte) (serialno[1] + sum3 + key[2] + checksum[1]);
		checksum[3] = (byte) (serialno[1] + sum4 + key[3] + checksum[2]);
		return checksum;
	}
}
