/*
 * Decodes packets from the server into ServerCommand objects and encodes client commands to bytes,
 * keeping a serial number that links the two directions. parseCMD gives an input stream to a new
 * PacketReader with this object as its listener, and each framed packet comes back through
 * onResolvedPacket. That method checks the packet, reads its header fields, unzips any payload,
 * picks a ServerCommand subclass by the command byte and passes the result to the registered
 * CommandListener. The serial number of each received packet is stored under a lock, and sendCMD
 * puts it on any outgoing command whose own SerNum is still zero. Starting a new parse resets that
 * stored value to zero and closes the previous reader.
 */
package com.norsavan.protocol;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.CommandCodec;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.norsavan.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD09_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.norsavan.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.norsavan.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.norsavan.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.norsavan.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.norsavan.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.norsavan.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.norsavan.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.norsavan.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.norsavan.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.norsavan.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.norsavan.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.norsavan.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.norsavan.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.cmd.server.CMD51_ServerLogout;
import com.norsavan.protocol.cmd.server.CMD52_ServerJump;
import com.norsavan.protocol.cmd.server.CMD55_ServerControlResult;
import com.norsavan.protocol.cmd.server.CMD57_ServerQueryDeviceStatus;
import com.norsavan.protocol.cmd.server.CMD59_ServerChangePwdResponse;
import com.norsavan.protocol.cmd.server.CMD61_ServerForgetPwdResponse;
import com.norsavan.protocol.cmd.server.CMD63_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMD65_ServerForgetPassSucc;
import com.norsavan.protocol.cmd.server.CMD67_ServerCheckUsernameAvailable;
import com.norsavan.protocol.cmd.server.CMD69_ServerReturnValidateCode;
import com.norsavan.protocol.cmd.server.CMD6B_ServerRegisterSucc;
import com.norsavan.protocol.cmd.server.CMD6D_ServerRespIRMode;
import com.norsavan.protocol.cmd.server.CMD6E_ServerIRBindSetup1;
import com.norsavan.protocol.cmd.server.CMD70_ServerBingSucc;
import com.norsavan.protocol.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.norsavan.protocol.cmd.server.CMD74_ServerSetParameterSucc;
import com.norsavan.protocol.cmd.server.CMD76_ServerAddGroupSucc;
import com.norsavan.protocol.cmd.server.CMD78_ServerDelGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.norsavan.protocol.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.norsavan.protocol.cmd.server.CMD7E_ServerAddDevice2GroupSucc;
import com.norsavan.protocol.cmd.server.CMD80_ServerDelDeviceFromGroupSucc;
import com.norsavan.protocol.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.norsavan.protocol.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.norsavan.protocol.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.norsavan.protocol.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.norsavan.protocol.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMD90_ServerRetrunListCount;
import com.norsavan.protocol.cmd.server.CMD92_ServerRetrunSubList;
import com.norsavan.protocol.cmd.server.CMD94_ServerSetTriggerSucc;
import com.norsavan.protocol.cmd.server.CMD96_ServerReturnTriggerList;
import com.norsavan.protocol.cmd.server.CMD98_ServerReturnHistoryRecord;
import com.norsavan.protocol.cmd.server.CMDFB_ServerIdle;
import com.norsavan.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.json.JsonCodec;
import com.norsavan.protocol.json.PacketReader;
import com.norsavan.protocol.log.Log2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 
 * ClientCMDHelper 负责对Server到Client的指令进行解码，对Client到Server的指令进行编码
 * 
 */
public class ClientCMDHelper implements PacketReader.PacketListener {
	/**
	 * Receives each decoded command. It may be null, in which case decoded commands are only
	 * logged.
	 */
	private CommandListener listener;

	/**
	 * Shared instance that getInstance creates on first use. It is assigned only inside that
	 * synchronized method.
	 */
	private static ClientCMDHelper instance;
	private PacketReader packetUtil;
	/**
	 * Serial number of the last packet read from the server, or zero once parseCMD starts. sendCMD
	 * copies it into outgoing commands that carry no serial number of their own. Every read and
	 * write of it happens inside a block synchronized on lock.
	 */
	private short SerNum = 0;
	/**
	 * Guards SerNum only. Stream writes, decoding and listener calls all happen outside it, so the
	 * lock is never held during I/O.
	 */
	private Object lock = new Object();

	/**
	 * Synchronized on the class so two threads calling at the same moment cannot each build their
	 * own instance.
	 */
	public synchronized static ClientCMDHelper getInstance() {
		if (instance == null) {
			instance = new ClientCMDHelper();
			// Runs only on the first call, setting the global Log2 threshold to LEVEL_WARN. Later
			// calls leave whatever level has been set since.
			Log2.minLevel = Log2.LEVEL_WARN;
		}
		return instance;
	}

	/**
	 * 发送指令
	 * 
	 * @param out
	 *            输出流
	 * @param command
	 *            指令对象
	 * @throws IOException
	 */
	public void sendCMD(OutputStream out, ClientCommand command)
			throws IOException {
		// The isLoggable guard skips the JSON conversion and string building when LEVEL_WARN is off.
		if (Log2.isLoggable(Log2.LEVEL_WARN)) {
			Log2.log(getClass().getSimpleName() + "sending "
					+ command.getClass().getSimpleName() + " command",
					Log2.LEVEL_WARN);
			Log2.log(JsonCodec.describeObject(command), Log2.LEVEL_WARN);
		}

		byte[] buff;
		// A command that already has a nonzero serial number keeps it. Otherwise it takes the one
		// last received, so the outgoing command echoes the server's packet. Example: after a
		// server packet with serial 7, a command built with SerNum 0 goes out as 7, while one
		// built with 3 stays 3.
		synchronized (lock) {
			if (command.SerNum == 0) {
				command.SerNum = this.SerNum;
			}
		}
		// Encoding comes after the serial number is settled, so the bytes carry whatever SerNum
		// the command holds at this point.
		buff = CommandCodec.getInstance().toBytes(command);
		// If writing or flushing fails, the IOException reaches the caller and the success message
		// below is not logged.
		out.write(buff);
		out.flush();

		if (Log2.isLoggable(Log2.LEVEL_WARN)) {
			Log2.log(getClass().getSimpleName() + "send "
					+ command.getClass().getSimpleName() + " command successfully",
					Log2.LEVEL_WARN);
		}
	}

	/**
	 * Encodes without touching SerNum, so, unlike sendCMD, a command whose serial is zero is
	 * encoded with zero. Nothing is written or logged.
	 */
	public byte[] getCommandBytes(ClientCommand cmd) {
		return CommandCodec.getInstance().toBytes(cmd);
	}

	/**
	 * 解析ServerCommand
	 * 
	 * @param data
	 * @throws Exception
	 */
	public void parseCMD(byte[] data) throws Exception {
		// Wraps the array in an in-memory stream and takes the stream path below, so the serial
		// reset and reader replacement apply here too.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		parseCMD(bais);
	}

	/**
	 * Replaces any existing reader with one on the given stream, and each packet that reader
	 * frames is passed to onResolvedPacket. No exception is caught here, so any failure from the
	 * reader reaches the caller.
	 */
	public void parseCMD(InputStream is) throws Exception {
		synchronized (lock) {
			// With the serial reset to zero, commands sent before the first packet of the new
			// stream is decoded carry serial 0 unless they set their own.
			SerNum = 0;
		}
		// Only one reader is kept. The previous one is closed and dropped before the new one is
		// made.
		if (packetUtil != null) {
			packetUtil.close();
			packetUtil = null;
		}
		packetUtil = new PacketReader(is);
		// The listener is attached before readAll() so that packets resolved as soon as the reader
		// runs reach onResolvedPacket.
		packetUtil.setListener(this);
		// Reading starts only after the serial number is reset and the listener is attached.
		packetUtil.readAll();
	}

	/**
	 * Replaces any earlier listener. Passing null stops delivery while decoding and logging go on.
	 */
	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback for each decoded server command. It runs on the thread that calls onResolvedPacket,
	 * and an exception it throws is not caught there.
	 */
	public interface CommandListener {
		public void onReceiveCommand(ServerCommand command);
	}

	/**
	 * Called by PacketReader with one framed packet. Byte 2 is the protocol version, CommandCodec
	 * extracts the serial number, byte 13 is the command code, and any bytes from 14 on are a
	 * gzip-compressed payload. An invalid packet, an unknown command, or a failure to unzip or
	 * decode is logged and dropped rather than thrown.
	 */
	@Override
	public void onResolvedPacket(byte[] packet) {
		short serNum;
		byte protocolVer;
		byte[] temp;
		// Stays null unless a decode fully succeeds. The code after the try relies on that to
		// choose between delivery and the failure path.
		ServerCommand cmd = null;
		try {

			if (!CommandCodec.getInstance().isValidPacket(packet)) {
				if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
					Log2.log("Illegal data, ignore it!", Log2.LEVEL_ASSERT);
				}
				// An invalid packet is rejected with CHECK_DATA_FAIL. The catch below absorbs it, so no
				// listener call is made.
				throw new ProtocolException2(ErrorCodes.CHECK_DATA_FAIL,
						ErrorCodes.getErrorMessage(ErrorCodes.CHECK_DATA_FAIL));
			}
			// Header fields are read only after validation has passed. The version and serial are
			// later stamped on the decoded command through setHeader.
			protocolVer = packet[2];
			serNum = CommandCodec.getSerNum(packet);
			// The decoder input starts with the command byte followed by the unzipped payload, so
			// each decode sees the command code at index 0.
			temp = new byte[] { packet[13] };
			// A packet of exactly 14 bytes has no payload and decodes from the single command
			// byte. Example: a 20-byte packet gives temp as the command byte followed by the
			// unzipped form of bytes 14 to 19.
			if (packet.length > 14) {
				// payload after the 14-byte header: offset 14, length packet.length - 14
				temp = JsonCodec.concatBytes(
						temp,
						JsonCodec.gzipDecompress(JsonCodec.copyRange(packet, 14,
								packet.length - 14)));
			}
			// Chooses the ServerCommand subclass whose Command constant equals the command byte.
			// Each branch decodes the same temp array.
			switch (temp[0]) { // CMD

			// Every branch follows this pattern: a new instance, decode, then setHeader with the
			// version and serial from the header. A new command needs one more such case, and its
			// Command constant must be a compile-time constant that fits this byte switch.
			case CMD03_ServerLoginRespond.Command:
				cmd = new CMD03_ServerLoginRespond().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD05_ServerRespondAllDeviceList.Command:
				cmd = new CMD05_ServerRespondAllDeviceList().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD07_ServerRespondDeviceStatus.Command:
				cmd = new CMD07_ServerRespondDeviceStatus().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD09_ServerControlResult.Command:
				cmd = new CMD09_ServerControlResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD0B_ServerRegisterResult.Command:
				cmd = new CMD0B_ServerRegisterResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD0D_ServerAddMasterDeviceResult.Command:
				cmd = new CMD0D_ServerAddMasterDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD0F_ServerAddSlaveDeviceResult.Command:
				cmd = new CMD0F_ServerAddSlaveDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD11_ServerDelDeviceResult.Command:
				cmd = new CMD11_ServerDelDeviceResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD13_ServerModifyDeviceResult.Command:
				cmd = new CMD13_ServerModifyDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD15_ServerModifyUserResult.Command:
				cmd = new CMD15_ServerModifyUserResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD17_ServerQueryUserResult.Command:
				cmd = new CMD17_ServerQueryUserResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD19_ServerAddTimerResult.Command:
				cmd = new CMD19_ServerAddTimerResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD21_ServerModifyTimerResult.Command:
				cmd = new CMD21_ServerModifyTimerResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD23_ServerDelTimerResult.Command:
				cmd = new CMD23_ServerDelTimerResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD25_ServerQueryTimerResult.Command:
				cmd = new CMD25_ServerQueryTimerResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD27_ServerAddNormalDeviceResult.Command:
				cmd = new CMD27_ServerAddNormalDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD29_ServerDelNormalDeviceResult.Command:
				cmd = new CMD29_ServerDelNormalDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD2B_ServerSortNormalDeviceResult.Command:
				cmd = new CMD2B_ServerSortNormalDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD2D_ServerQueryNormalDevices.Command:
				cmd = new CMD2D_ServerQueryNormalDevices().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD2F_ServerAddSceneResult.Command:
				cmd = new CMD2F_ServerAddSceneResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD31_ServerDelSceneResult.Command:
				cmd = new CMD31_ServerDelSceneResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD33_ServerModifySceneResult.Command:
				cmd = new CMD33_ServerModifySceneResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD35_ServerQuerySceneListResult.Command:
				cmd = new CMD35_ServerQuerySceneListResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD37_ServerAddSceneDeviceResult.Command:
				cmd = new CMD37_ServerAddSceneDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD39_ServerDelSceneDeviceResult.Command:
				cmd = new CMD39_ServerDelSceneDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD3B_ServerModifySceneDeviceResult.Command:
				cmd = new CMD3B_ServerModifySceneDeviceResult().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD3D_ServerQuerySceneModeDevicesResult.Command:
				cmd = new CMD3D_ServerQuerySceneModeDevicesResult()
						.decode(temp).setHeader(protocolVer, serNum);
				break;
			case CMD51_ServerLogout.Command:
				cmd = new CMD51_ServerLogout().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD52_ServerJump.Command:
				cmd = new CMD52_ServerJump().decode(temp).setHeader(protocolVer,
						serNum);
				break;
			case CMD55_ServerControlResult.Command:
				cmd = new CMD55_ServerControlResult().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD57_ServerQueryDeviceStatus.Command:
				cmd = new CMD57_ServerQueryDeviceStatus().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD59_ServerChangePwdResponse.Command:
				cmd = new CMD59_ServerChangePwdResponse().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD61_ServerForgetPwdResponse.Command:
				cmd = new CMD61_ServerForgetPwdResponse().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD63_ServerReturnValidateCode.Command:
				cmd = new CMD63_ServerReturnValidateCode().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD65_ServerForgetPassSucc.Command:
				cmd = new CMD65_ServerForgetPassSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD67_ServerCheckUsernameAvailable.Command:
				cmd = new CMD67_ServerCheckUsernameAvailable().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD69_ServerReturnValidateCode.Command:
				cmd = new CMD69_ServerReturnValidateCode().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD6B_ServerRegisterSucc.Command:
				cmd = new CMD6B_ServerRegisterSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD6D_ServerRespIRMode.Command:
				cmd = new CMD6D_ServerRespIRMode().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD6E_ServerIRBindSetup1.Command:
				cmd = new CMD6E_ServerIRBindSetup1().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD70_ServerBingSucc.Command:
				cmd = new CMD70_ServerBingSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD72_ServerVerifyCodeSucc.Command:
				cmd = new CMD72_ServerVerifyCodeSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD74_ServerSetParameterSucc.Command:
				cmd = new CMD74_ServerSetParameterSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD76_ServerAddGroupSucc.Command:
				cmd = new CMD76_ServerAddGroupSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD78_ServerDelGroupSucc.Command:
				cmd = new CMD78_ServerDelGroupSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD7A_ServerModifyGroupSucc.Command:
				cmd = new CMD7A_ServerModifyGroupSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD7C_ServerReturnAllGroupInfo.Command:
				cmd = new CMD7C_ServerReturnAllGroupInfo().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD7E_ServerAddDevice2GroupSucc.Command:
				cmd = new CMD7E_ServerAddDevice2GroupSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD80_ServerDelDeviceFromGroupSucc.Command:
				cmd = new CMD80_ServerDelDeviceFromGroupSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD82_ServerModifyGroupDevicesSucc.Command:
				cmd = new CMD82_ServerModifyGroupDevicesSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD84_ServerRetrunGroupDevices.Command:
				cmd = new CMD84_ServerRetrunGroupDevices().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD86_ServerAddGroupTimerSucc.Command:
				cmd = new CMD86_ServerAddGroupTimerSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD88_ServerDelGroupTimerSucc.Command:
				cmd = new CMD88_ServerDelGroupTimerSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD8A_ServerModifyGroupTImerSucc.Command:
				cmd = new CMD8A_ServerModifyGroupTImerSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD8C_ServerReturnGroupTimer.Command:
				cmd = new CMD8C_ServerReturnGroupTimer().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD8E_ServerControlGroupDeviceSucc.Command:
				cmd = new CMD8E_ServerControlGroupDeviceSucc().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD90_ServerRetrunListCount.Command:
				cmd = new CMD90_ServerRetrunListCount().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD92_ServerRetrunSubList.Command:
				cmd = new CMD92_ServerRetrunSubList().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD94_ServerSetTriggerSucc.Command:
				cmd = new CMD94_ServerSetTriggerSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMD96_ServerReturnTriggerList.Command:
				cmd = new CMD96_ServerReturnTriggerList().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMD98_ServerReturnHistoryRecord.Command:
				cmd = new CMD98_ServerReturnHistoryRecord().decode(temp)
						.setHeader(protocolVer, serNum);
				break;
			case CMDFB_ServerIdle.Command:
				cmd = new CMDFB_ServerIdle().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMDFD_ServerIdleSucc.Command:
				cmd = new CMDFD_ServerIdleSucc().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			case CMDFF_ServerException.Command:
				cmd = new CMDFF_ServerException().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			// Placed last but matched like any other case, because the order of switch cases has
			// no effect on which branch runs.
			case CMD01_ServerLoginPermit.Command:
				cmd = new CMD01_ServerLoginPermit().decode(temp).setHeader(
						protocolVer, serNum);
				break;
			// Reached when no Command constant matches. The whole packet, header included, is
			// dumped as hex at error level.
			default:
				if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
					Log2.log("Parse error, unkonwn command!", Log2.LEVEL_ASSERT);
				}
				if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
					Log2.log("Unable to parse command from the bytes: \n "
							+ JsonCodec.toHexString(packet), Log2.LEVEL_ERROR);
				}
				// An unknown command byte raises UNKNOWN_COMMAND after the hex dump. The catch below turns
				// this into the failure path.
				throw new ProtocolException2(ErrorCodes.UNKNOWN_COMMAND,
						ErrorCodes.getErrorMessage(ErrorCodes.UNKNOWN_COMMAND));
			}
		} catch (Exception e) {
			// Every failure inside the try ends here and is only logged: invalid packets, unknown
			// commands, and gzip or decode errors. None of these exceptions leaves this method.
			if (Log2.isLoggable(Log2.LEVEL_ERROR)) {
				Log2.log(e, Log2.LEVEL_ERROR);
			}
		}
		// The listener call sits outside the try, so an exception from the listener is not caught
		// here and propagates to the caller of onResolvedPacket.
		if (cmd != null) {
			synchronized (lock) {
				// The received serial, taken from the decoded command after setHeader, becomes the
				// one sendCMD uses next.
				SerNum = cmd.SerNum;
			}
			if (Log2.isLoggable(Log2.LEVEL_WARN)) {
				Log2.log(getClass().getSimpleName() + "read "
						+ cmd.getClass().getSimpleName() + " command success",
						Log2.LEVEL_WARN);
				Log2.log(JsonCodec.describeObject(cmd), Log2.LEVEL_WARN);
			}
			// With no listener set, the command is decoded and logged, then discarded.
			if (listener != null) {
				listener.onReceiveCommand(cmd);
			}
		} else {
			// Failure path: cmd is null because the packet was invalid, its command was unknown,
			// or unzipping or decoding threw.
			if (Log2.isLoggable(Log2.LEVEL_ASSERT)) {
				Log2.log(getClass().getSimpleName() + "read command fail",
						Log2.LEVEL_ASSERT);
			}
			// The packet is checked again because this branch cannot tell which step failed. A
			// valid packet whose command is unknown or cannot be decoded still moves SerNum to its
			// header serial, so later sends echo it. An invalid packet leaves SerNum unchanged.
			if (CommandCodec.getInstance().isValidPacket(packet)) {
				short packetSerNum = CommandCodec.getInstance().getSerNum(packet);
				synchronized (lock) {
					SerNum = packetSerNum;
				}
			}
		}

	}

}
