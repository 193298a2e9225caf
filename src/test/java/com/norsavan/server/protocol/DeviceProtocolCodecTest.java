/*
 * Round-trips device and server commands through DeviceProtocolCodec and checks the error code
 * each malformed frame draws. frame encodes with a fixed serial and key. assertRefused runs an
 * encode or decode and passes only when it throws ProtocolException2 carrying the expected code.
 * The tests cover field round trips, a corrupted header, a wrong version, an unknown command, a
 * bad parameter, and a length byte one past the data. A last test only requires the demo main to
 * return.
 */
package com.norsavan.server.protocol;

import static org.junit.Assert.*;

import com.norsavan.protocol.error.ErrorCodes;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.server.protocol.cmd.BaseCommand;
import com.norsavan.server.protocol.cmd.device.DCMD01_PlugCommandUpInfo;
import com.norsavan.server.protocol.cmd.device.DCMD06_PlugCommandRespAddPlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD08_PlugCommandRespDeletePlugInDevice;
import com.norsavan.server.protocol.cmd.device.DCMD0A_PlugCommandRespExecResult;
import com.norsavan.server.protocol.cmd.server.DCMD07_PlugServerDeletePlugInDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD09_PlugServerControlDeviceCommand;
import com.norsavan.server.protocol.cmd.server.DCMD0F_PlugServerConfigDevice;

import org.junit.Test;

public class DeviceProtocolCodecTest {

	/**
	 * A two-byte serial is accepted; badFramesGiveTheirErrorCodes shows that a three-byte one is
	 * refused with ERROR_PARAMETER.
	 */
	private static final byte[] SERIAL = {0, 9};
	private static final byte[] KEY = {1, 2, 3, 4};
	private static final byte[] SN = {1, 2, 3, 4, 5, 6, 7};
	private final DeviceProtocolCodec codec = DeviceProtocolCodec.getInstance();

	private byte[] frame(BaseCommand cmd) throws Exception {
		return codec.encodeCommand(cmd, SERIAL, KEY);
	}

	/**
	 * The fail call throws AssertionError, which is an Error rather than an Exception, so neither
	 * catch swallows it. A decode that succeeds fails the test, and any other exception is
	 * rethrown as a failure with the expected code in its message.
	 */
	private static void assertRefused(int code, ThrowingRunnable decode) {
		try {
			decode.run();
			fail("expected error " + code);
		} catch (ProtocolException2 e) {
			assertEquals(code, e.code);
		} catch (Exception e) {
			throw new AssertionError("expected error " + code, e);
		}
	}

	/**
	 * Needed because Runnable cannot throw the checked exceptions the codec methods declare.
	 */
	private interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	public void deviceAndServerCommandsComeBackAsSent() throws Exception {
		DCMD01_PlugCommandUpInfo info = (DCMD01_PlugCommandUpInfo) codec.decodeClientCommand(
				frame(new DCMD01_PlugCommandUpInfo(new byte[6], (byte) 0x05, new byte[] {10, 0, 0, 7}, new byte[6])));
		assertEquals(0x05, info.type);
		assertArrayEquals(new byte[] {10, 0, 0, 7}, info.deviceIP);

		DCMD0A_PlugCommandRespExecResult result = (DCMD0A_PlugCommandRespExecResult) codec.decodeClientCommand(
				frame(new DCMD0A_PlugCommandRespExecResult(SN, (byte) 1, new byte[] {1, 0})));
		assertArrayEquals(new byte[] {1, 0}, result.status);
		// The serial passed to encodeCommand is read back as the command's serial number, so it
		// travels in the frame rather than in the command object.
		assertArrayEquals(SERIAL, result.getSerNo());

		DCMD07_PlugServerDeletePlugInDeviceCommand delete = (DCMD07_PlugServerDeletePlugInDeviceCommand) codec
				.decodeServerCommand(frame(new DCMD07_PlugServerDeletePlugInDeviceCommand(SN)));
		assertArrayEquals(SN, delete.SN);

		DCMD0F_PlugServerConfigDevice config = (DCMD0F_PlugServerConfigDevice) codec.decodeServerCommand(
				frame(new DCMD0F_PlugServerConfigDevice("host.lan".getBytes(), new byte[] {0, (byte) 225})));
		assertEquals("host.lan", new String(config.domain));
		assertArrayEquals(new byte[] {0, (byte) 225}, config.port);
	}

	@Test
	public void badFramesGiveTheirErrorCodes() throws Exception {
		byte[] good = frame(new DCMD07_PlugServerDeletePlugInDeviceCommand(SN));
		// Byte 0 is changed to 0x55 and byte 2 to 1. Each copy differs from the good frame in a
		// single byte, so each refusal is tied to that byte alone: CHECK_DATA_FAIL for byte 0 and
		// ERROR_VERSION for byte 2.
		byte[] badHeader = good.clone();
		badHeader[0] = 0x55;
		byte[] badVersion = good.clone();
		badVersion[2] = 1;
		assertRefused(ErrorCodes.CHECK_DATA_FAIL, () -> codec.decodeServerCommand(badHeader));
		assertRefused(ErrorCodes.ERROR_VERSION, () -> codec.decodeServerCommand(badVersion));
		// 0x07 is a server command: the device side does not know it.
		assertRefused(ErrorCodes.UNKNOWN_COMMAND, () -> codec.decodeClientCommand(good));
		// encodeCommand validates its inputs too: the same command with a three-byte serial is
		// refused before any frame is built.
		assertRefused(ErrorCodes.ERROR_PARAMETER, () -> codec.encodeCommand(new DCMD07_PlugServerDeletePlugInDeviceCommand(SN), new byte[3], KEY));
	}

	@Test
	public void statusLengthsPastTheEndAreParseErrors() throws Exception {
		byte[] status = {1, 2};
		byte[][] frames = {
				frame(new DCMD06_PlugCommandRespAddPlugInDevice(SN, (byte) 0, status)),
				frame(new DCMD08_PlugCommandRespDeletePlugInDevice(SN, (byte) 0, status)),
				frame(new DCMD0A_PlugCommandRespExecResult(SN, (byte) 1, status)),
				frame(new DCMD09_PlugServerControlDeviceCommand(SN, status)) };
		// offset of the length byte in each frame: 10 (frame header) + command, SN and one field
		int[] lengthAt = {19, 19, 19, 18};
		// Each length byte is set to one more than the two status bytes actually present, so the
		// decoder would have to read past the end. For example, DCMD06 gets 3 at offset 19 with
		// only two bytes left. All four frames must answer PARSE_COMMAND_ERROR.
		for (int i = 0; i < frames.length; i++) {
			byte[] data = frames[i];
			data[lengthAt[i]] = (byte) (status.length + 1);
			// The first three are device replies, decoded on the client side. DCMD09 is a server
			// command, so only decodeServerCommand knows it.
			if (i < 3) {
				assertRefused(ErrorCodes.PARSE_COMMAND_ERROR, () -> codec.decodeClientCommand(data));
			} else {
				assertRefused(ErrorCodes.PARSE_COMMAND_ERROR, () -> codec.decodeServerCommand(data));
			}
		}
	}

	@Test
	public void theDemoMainRunsToItsEnd() throws Exception {
		// Passes as long as main returns without throwing; nothing it prints is checked.
		DeviceClientCMDHelper.main(new String[0]);
	}
}
