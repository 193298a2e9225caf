/*
 * Turns device protocol commands into byte packets and parses packets back into command objects. A
 * packet has a ten-byte header and then command data. Bytes 0 and 1 are the 0xFF 0xFF marker, byte
 * 2 is the protocol version, byte 3 is the low byte of the total length, bytes 4 and 5 are the
 * serial number, bytes 6 to 9 are a checksum, and byte 10 onward is the command data, whose first
 * byte is the command code. encodeCommand fills in this layout and computes the checksum last,
 * because the checksum is derived from every other byte. The two decode methods check the marker
 * and version, split the header and dispatch on the code; the checksum is compared only when a
 * caller uses verifyChecksum.
 */
package com.norsavan.server.protocol;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.log.Log2;
import com.norsavan.server.protocol.cmd.BaseCommand;
import com.norsavan.server.protocol.cmd.DeviceClientCommand;
import com.norsavan.server.protocol.cmd.DeviceServerCommand;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD02_PlugCommandUpState;
import com.norsavan.server.protocol.cmd.device.DCMD04_PlugCommandDisconnect;
import com.norsavan.server.protocol.cmd.device.DCMD06_PlugCommandRespAddPlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD08_PlugCommandRespDeletePlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD0A_PlugCommandRespExecResult;
import com.norsavan.server.protocol.cmd.device.DCMD0B_PlugCommandImmediateUp;
import com.norsavan.server.protocol.cmd.device.DCMD0D_PlugCommandRespTakeOVer;
import com.norsavan.server.protocol.cmd.device.DCMD10_PlugCommandConfigSucc;
import com.norsavan.server.protocol.cmd.object.DeviceCommandData;
import com.norsavan.server.protocol.cmd.server.DCMD00_StartConnect;
import com.norsavan.server.protocol.cmd.server.DCMD03_PlugServerDisconnectCommand;
import com.norsavan.server.protocol.cmd.server.DCMD05_PlugServerAddPlugInDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD07_PlugServerDeletePlugInDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD09_PlugServerControlDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD0C_PlugServerRequestAPPTakeOver;
import com.norsavan.server.protocol.cmd.server.DCMD0E_PlugServerJumpCommand;
import com.norsavan.server.protocol.cmd.server.DCMD0F_PlugServerConfigDevice;
import com.norsavan.server.protocol.cmd.server.DCMDFF_PlugServerHeartbeatCommand;

import java.io.IOException;

public final class DeviceProtocolCodec {

	/**
	 * Created lazily by getInstance. The codec has no other fields, so every method works only on
	 * its arguments.
	 */
	private static DeviceProtocolCodec instance;

	/**
	 * Synchronized so that concurrent first calls create just one instance; every later call
	 * returns that same object.
	 */
	public synchronized static DeviceProtocolCodec getInstance() {
		if (instance == null) {
			instance = new DeviceProtocolCodec();
		}
		return instance;
	}

	/**
	 * Parses a packet sent by a device. It throws CHECK_DATA_FAIL when isValidPacket fails and
	 * ERROR_VERSION when byte 2 is not PROTOCOL_VER. Byte 3 is never read, so the length of the
	 * command data comes from the array length alone. The checksum bytes are copied into the
	 * result but not verified.
	 */
	public final DeviceClientCommand decodeClientCommand(byte[] data) throws ProtocolException2 {
		//check packet.
		if (!isValidPacket(data)) {
			if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
				Log2.log("Data is illeage, ignore!", Log2.LEVEL_ASSERT);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log("Ignored data is: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.CHECK_DATA_FAIL, ErrorCodes.getErrorMessage(ErrorCodes.CHECK_DATA_FAIL));
		}

		// check version.
		byte version = data[2];
		if (version != DeviceCommandData.PROTOCOL_VER) {
			if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
				Log2.log("Error version, ignore!", Log2.LEVEL_ASSERT);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log("Ignored data is: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_VERSION, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_VERSION));
		}
		// get serial number.
		byte[] serNo = new byte[2];
		System.arraycopy(data, 4, serNo, 0, serNo.length);

		// get checksum.
		byte[] checkSum = new byte[4];
		System.arraycopy(data, 6, checkSum, 0, checkSum.length);

		// get command data.
		byte[] commandData = new byte[data.length-10];
		// Holds everything after the header, including the command code at index 0. Because
		// isValidPacket requires at least 11 bytes, commandData always has at least one byte, so
		// commandData[0] below cannot go out of range.
		System.arraycopy(data, 10, commandData, 0, commandData.length);

		switch (commandData[0]){			
		case DCMD01_PlugCommandUpInfo.Command:
			// Each decoder receives the whole command data starting at the code byte; setHeader
			// then attaches the header fields parsed above.
			return new DCMD01_PlugCommandUpInfo().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD02_PlugCommandUpState.Command:
			return new DCMD02_PlugCommandUpState().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD04_PlugCommandDisconnect.Command:
			return new DCMD04_PlugCommandDisconnect().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD06_PlugCommandRespAddPlugInDevice.Command:
			return new DCMD06_PlugCommandRespAddPlugInDevice().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD08_PlugCommandRespDeletePlugInDevice.Command:
			return new DCMD08_PlugCommandRespDeletePlugInDevice().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0A_PlugCommandRespExecResult.Command:
			return new DCMD0A_PlugCommandRespExecResult().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0B_PlugCommandImmediateUp.Command:
			return new DCMD0B_PlugCommandImmediateUp().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0D_PlugCommandRespTakeOVer.Command:
			return new DCMD0D_PlugCommandRespTakeOVer().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD10_PlugCommandConfigSucc.Command:
			return new DCMD10_PlugCommandConfigSucc().decode(commandData).setHeader(version, serNo, checkSum);
			
		// A code that matches no client command falls through to the UNKNOWN_COMMAND error below.
		default:
			break;
		}

		// can not parser commands, throw exception.
		if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
			Log2.log("Parse error, unkonwn command!", Log2.LEVEL_ASSERT);
		}
		if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
			Log2.log("Unable to parse command from the bytes: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
		}
		// Reached only when no case matched. The whole packet has already been logged in hex at
		// error level.
		throw new ProtocolException2(ErrorCodes.UNKNOWN_COMMAND,
				ErrorCodes.getErrorMessage(ErrorCodes.UNKNOWN_COMMAND));
	}
	
	/**
	 * Runs the same checks and header split as decodeClientCommand but dispatches to the commands
	 * the server sends. A packet must be decoded with the method for its direction, or its code
	 * ends in UNKNOWN_COMMAND.
	 */
	public final DeviceServerCommand decodeServerCommand(byte[] data) throws ProtocolException2 {
		//check packet.
		if (!isValidPacket(data)) {
			if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
				Log2.log("Illegal data, ignore it!", Log2.LEVEL_ASSERT);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log("Ignored data is: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.CHECK_DATA_FAIL, ErrorCodes.getErrorMessage(ErrorCodes.CHECK_DATA_FAIL));
		}

		// check version.
		byte version = data[2];
		if (version != DeviceCommandData.PROTOCOL_VER) {
			if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
				Log2.log("Error version, ignore!", Log2.LEVEL_ASSERT);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log("Ignored data is: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_VERSION, ErrorCodes.getErrorMessage(ErrorCodes.ERROR_VERSION));
		}
		
		// get serial number.
		byte[] serNo = new byte[2];
		System.arraycopy(data, 4, serNo, 0, serNo.length);

		// get checksum.
		byte[] checkSum = new byte[4];
		System.arraycopy(data, 6, checkSum, 0, checkSum.length);

		// get command data.
		byte[] commandData = new byte[data.length-10];
		System.arraycopy(data, 10, commandData, 0, commandData.length);

		switch (commandData[0]){			
		case DCMD00_StartConnect.Command:
			return new DCMD00_StartConnect().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD03_PlugServerDisconnectCommand.Command:
			return new DCMD03_PlugServerDisconnectCommand().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD05_PlugServerAddPlugInDeviceCommand.Command:
			return new DCMD05_PlugServerAddPlugInDeviceCommand().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD07_PlugServerDeletePlugInDeviceCommand.Command:
			return new DCMD07_PlugServerDeletePlugInDeviceCommand().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD09_PlugServerControlDeviceCommand.Command:
			return new DCMD09_PlugServerControlDeviceCommand().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0C_PlugServerRequestAPPTakeOver.Command:
			return new DCMD0C_PlugServerRequestAPPTakeOver().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0E_PlugServerJumpCommand.Command:
			return new DCMD0E_PlugServerJumpCommand().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMD0F_PlugServerConfigDevice.Command:
			return new DCMD0F_PlugServerConfigDevice().decode(commandData).setHeader(version, serNo, checkSum);
		case DCMDFF_PlugServerHeartbeatCommand.Command:
			return new DCMDFF_PlugServerHeartbeatCommand().decode(commandData).setHeader(version, serNo, checkSum);			
		default:
			break;
		}

		// can not parser commands, throw exception.
		if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
			Log2.log("Parse error, unkonwn command!", Log2.LEVEL_ASSERT);
		}
		if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
			Log2.log("Ignored data is: \n" + JsonCodec.toHexString(data), Log2.LEVEL_ERROR);
		}
		throw new ProtocolException2(ErrorCodes.UNKNOWN_COMMAND,
				ErrorCodes.getErrorMessage(ErrorCodes.UNKNOWN_COMMAND));
	}

	/**
	 * Builds a complete packet for cmd. If SN is not 2 bytes or key is not 4 bytes, it throws
	 * ERROR_PARAMETER before cmd is touched. The command is then given the serial number and the
	 * current protocol version, so its own encode() and getters see these header values. After
	 * encoding, its checkSum field holds the computed checksum.
	 */
	public final byte[] encodeCommand(BaseCommand cmd, byte[] SN,
			byte[] key) throws IOException, ProtocolException2 {
		checkParams(SN, key);

		// encode the fields of BaseCommand
		cmd.serNo = SN;
		cmd.protocolVer = DeviceCommandData.PROTOCOL_VER;
		byte[] cmdData = cmd.encode();

		// create a byte array of protocol
		final int dataLength = cmdData.length + 10;
		// Ten header bytes plus the body, so a 3-byte body gives a 13-byte array.
		byte[] data = new byte[dataLength];

		// filler protocol header marker
		writeHeaderMarker(data);

		// filler protocol version
		setVersion(data, cmd.getProtocolVer());

		// filler packet length
		setLength(data, dataLength);

		// filler serial number
		setSerialNumber(data, cmd.getSerNo());

		// filler command data
		setCommandData(data, cmdData);

		// computing checksum
		cmd.checkSum = computeChecksum(data, cmd.getSerNo(), key);

		// filler checksum
		setChecksum(data, cmd.checkSum);

		// The checksum is already in bytes 6 to 9 at this point, because computeChecksum writes
		// each byte as it goes; setChecksum writes the same values again.
		return data;
	}

	/**
	 * Verifying data checksum.
	 * @param data Protocol data includes checksum
	 * @param SN Serial number
	 * @param key Encrypt key
	 * @return true pass verification, false no pass verification
	 */
	public static boolean verifyChecksum(byte[] data, byte[] SN, byte[] key) {
		//copy packet.
		byte[] tempData = new byte[data.length];
		// Copies the packet because computing the checksum zeroes and rewrites bytes 6 to 9 of the
		// array it is given. The caller's array, and the stored checksum read from it below, stay
		// unchanged. The packet needs at least 10 bytes, SN at least 2 and key at least 4, since
		// those indexes are read without checks.
		System.arraycopy(data, 0, tempData, 0, tempData.length);

		//get check byte in packet.
		byte[] tempCheckSum = new byte[4];
		for (int i = 0; i < tempCheckSum.length; i++) {
			tempCheckSum[i] = data[6 + i];
		}

		//computing checksum of new packet.
		byte[] packetCheckSum = computeChecksum(tempData, SN, key);

		//comparing the checksum with the checksum is in the packet.
		for (int i = 0; i < packetCheckSum.length; i++) {
			if (packetCheckSum[i] != tempCheckSum[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check the validity of data packet, valid is that data length equal or more 11 (a header and a command byte)，at the same time the header marker shall be 0xffff.
	 *
	 * @param data Response data
	 * @return true valid, false invalid
	 */
	private static boolean isValidPacket(byte[] data) {
		// Starts true and is cleared by either failure. A null array, an array shorter than 11
		// bytes (the header plus a command code) or a marker other than 0xFF 0xFF all give false,
		// after logging.
		boolean valid = true;

		if (data == null || data.length < 11) {
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log("Data's length is illegal!", Log2.LEVEL_ERROR);
			}
			valid = false;
		} else {
			// Java bytes are signed, so each marker byte is compared against 0xFF cast to byte.
			if (data[0] != (byte) 0xFF
					|| data[1] != (byte) 0xFF) {
				if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
					Log2.log(
							"Data's header is illegal for :\n"
									+ JsonCodec
									.toHexString(new byte[]{
											data[0],
											data[1]}),
							Log2.LEVEL_ERROR);
				}
				valid = false;
			}
		}
		return valid;
	}

	private static void writeHeaderMarker(byte[] data) {
		data[0] = (byte) 0xFF;
		data[1] = data[0];
	}

	private static void setVersion(byte[] data, byte version) {
		data[2] = version;
	}

	private static void setLength(byte[] data, int length) {
		// Only the low 8 bits are stored, so a 266-byte packet records 10. Decoding never reads
		// this byte.
		data[3] = (byte) length;
	}

	/**
	 * Copies all of SN, which checkParams has limited to 2 bytes, into bytes 4 and 5.
	 */
	private static void setSerialNumber(byte[] data, byte[] SN) {
		for (int i = 0; i < SN.length; i++) {
			data[4 + i] = SN[i];
		}
	}

	/**
	 * Command data starts right after the 10-byte header.
	 */
	private static void setCommandData(byte[] data, byte[] commandData) {
		for (int i = 0; i < commandData.length; i++) {
			data[10 + i] = commandData[i];
		}
	}

	private static void setChecksum(byte[] data, byte[] checkSum) {
		for (int i = 0; i < checkSum.length; i++) {
			data[6 + i] = checkSum[i];
		}
	}

	/**
	 * Combines the four column sums from sumBytes with SN[1] and the key, adding each result byte
	 * into the next one. SN[0] is never used. Example: with sum {0x10, 0x20, 0x30, 0x40}, SN[1] =
	 * 0x01 and key {0x01, 0x02, 0x03, 0x04}, the bytes are 0x12, then 0x20+0x01+0x02+0x12 = 0x35,
	 * then 0x69, then 0xAE. All additions wrap at 8 bits.
	 */
	private static byte[] computeChecksum(byte[] data, byte[] SN,
			byte[] key) {
		byte[] retData = new byte[4];
		// sumBytes first zeroes bytes 6 to 9, so a checksum already in data does not feed into its
		// own computation. This changes the array passed in.
		byte[] sum = sumBytes(data);

		retData[0] = (byte) (sum[0] + SN[0 + 1] + key[0]);
		// Each result byte is written into data at once because the next line reads it back from
		// data[6], data[7] or data[8].
		data[6] = retData[0];

		retData[1] = (byte) (sum[1] + SN[1] + key[1] + data[6]);
		data[7] = retData[1];

		retData[2] = (byte) (sum[2] + SN[1] + key[2] + data[7]);
		data[8] = retData[2];

		retData[3] = (byte) (sum[3] + SN[1] + key[3] + data[8]);
		data[9] = retData[3];

		return retData;
	}

	/**
	 * Sums the packet in four interleaved columns with 8-bit wraparound: sum[k] is the total of
	 * every byte whose index mod 4 equals k. For a 13-byte packet, sum[0] covers indexes 0, 4, 8
	 * and 12, and sum[3] covers 3, 7 and 11.
	 */
	private static byte[] sumBytes(byte[] data) {
		// Clears the checksum field so that the sum comes out the same whether or not a checksum
		// was filled in earlier.
		data[9] = 0;
		data[8] = 0;
		data[7] = 0;
		data[6] = 0;

		byte[] sum = new byte[4];
		for (int i = 0; i < data.length; i++) {
			if (i < data.length) {
				// The inner increments move i through one group of four. The sum[3] line does not
				// increment, so the loop's own i++ then moves to the next group.
				sum[0] = (byte) (sum[0] + data[i++]);
			}

			if (i < data.length) {
				sum[1] = (byte) (sum[1] + data[i++]);
			}

			if (i < data.length) {
				sum[2] = (byte) (sum[2] + data[i++]);
			}

			if (i < data.length) {
				sum[3] = (byte) (sum[3] + data[i]);
			}
		}
		return sum;
	}

	/**
	 * Rejects a serial number that is not 2 bytes or a key that is not 4 bytes with
	 * ERROR_PARAMETER. Before throwing, it logs the expected and actual length and the bytes in
	 * hex.
	 */
	private static void checkParams(byte[] SN, byte[] key)
			throws ProtocolException2 {
		// check length of parameter SN
		if (!JsonCodec.hasLength(SN, 2)) {
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log(String.format(
						"Parameter SN error，length should be %d，actual is %d\n",
						2, SN.length), Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log(JsonCodec.toHexString(SN), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER,
					ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}

		// check length of parameter KEY
		if (!JsonCodec.hasLength(key, 4)) {
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log(String.format(
						"Parameter key error，length should be %d，actual is %d\n",
						4, key.length), Log2.LEVEL_ERROR);
			}
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log(JsonCodec.toHexString(key), Log2.LEVEL_ERROR);
			}
			throw new ProtocolException2(ErrorCodes.ERROR_PARAMETER,
					ErrorCodes.getErrorMessage(ErrorCodes.ERROR_PARAMETER));
		}
	}
}
