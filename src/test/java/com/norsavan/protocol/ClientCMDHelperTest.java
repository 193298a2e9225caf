/*
 * Tests the client's wire protocol without a network. ClientCMDHelper writes commands to a stream
 * and splits incoming bytes into frames for a listener, while CommandCodec encodes and decodes
 * each frame for either side. The tests round-trip client and server commands, check that two
 * frames in one buffer both arrive, that a corrupted frame is refused, and that serials carry
 * over. Object printing is also checked to hide passwords and to cope with empty objects.
 */
package com.norsavan.protocol;

import static org.junit.Assert.*;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.CommandCodec;
import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.cmd.client.CMD02_Login;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.norsavan.protocol.cmd.client.CMD58_ChangePwd;
import com.norsavan.protocol.cmd.client.CMD60_ForgetPwd;
import com.norsavan.protocol.cmd.client.CMD8F_QueryListCount;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.norsavan.protocol.cmd.server.CMD96_ServerReturnTriggerList;
import com.norsavan.protocol.cmd.server.CMD98_ServerReturnHistoryRecord;
import com.norsavan.protocol.error.ProtocolException2;
import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.norsavan.protocol.object.other.TimerOperationResult;
import com.norsavan.protocol.object.other.UserInfoOperationResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClientCMDHelperTest {

	/**
	 * Both are singletons shared by every test; receive sets a new listener each time it runs.
	 */
	private final ClientCMDHelper helper = ClientCMDHelper.getInstance();
	private final CommandCodec codec = CommandCodec.getInstance();

	/**
	 * Outlet i gets way i, so socket("00aa", true, false, true, false) has four outlets with ways
	 * 0 to 3 and outlets 0 and 2 on.
	 */
	private static DeviceStatus socket(String id, boolean... on) {
		List<Power> powers = new ArrayList<Power>();
		for (int i = 0; i < on.length; i++) {
			powers.add(new Power(i, on[i]));
		}
		return new DeviceStatus(id, "", "Lamp", "", true, powers);
	}

	private List<ServerCommand> receive(byte[] frames) throws Exception {
		List<ServerCommand> got = new ArrayList<ServerCommand>();
		// Only commands delivered while parseCMD runs are collected, because the list is returned
		// right after that call.
		helper.setCommandListener(got::add);
		helper.parseCMD(frames);
		return got;
	}

	@Test
	public void sentCommandsDecodeOnTheServerSide() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The frame the client writes must parse back on the server side with the same username
		// and password.
		helper.sendCMD(out, new CMD02_Login("ann", "secret", 2.0, 0));
		CMD02_Login login = (CMD02_Login) codec.parseClientCommand(out.toByteArray());
		assertEquals("ann", login.username);
		assertEquals("secret", login.password);

		out.reset();
		helper.sendCMD(out, new CMD08_ControlDevice(socket("00aa", true, false, true, false)));
		CMD08_ControlDevice control = (CMD08_ControlDevice) codec.parseClientCommand(out.toByteArray());
		assertEquals("00aa", control.status.id);
		assertEquals(4, ((DeviceStatus) control.status).power.size());
		assertTrue(((DeviceStatus) control.status).power.get(2).on);
	}

	@Test
	public void serverRepliesReachTheListener() throws Exception {
		List<Device> devices = new ArrayList<Device>(Arrays.asList(socket("1", true), socket("2", false, true, false, false)));
		// setHeader fixes the serial at 7 so the test can check it survives decoding.
		ServerCommand list = new CMD05_ServerRespondAllDeviceList(devices).setHeader((byte) 0, (short) 7);
		ServerCommand exposed = new CMD8E_ServerControlGroupDeviceSucc("g1", socket("3", true));
		byte[] first = codec.toBytes(list);
		byte[] second = codec.toBytes(exposed);
		// Both frames go into one buffer, so the parser has to find where the first ends to
		// deliver both in order.
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);

		List<ServerCommand> got = receive(both);

		assertEquals(2, got.size());
		CMD05_ServerRespondAllDeviceList cmd05 = (CMD05_ServerRespondAllDeviceList) got.get(0);
		assertEquals(7, cmd05.SerNum);
		assertEquals("2", cmd05.deviceList.get(1).id);
		assertTrue(((DeviceStatus) cmd05.deviceList.get(1)).power.get(1).on);
		CMD8E_ServerControlGroupDeviceSucc cmd8E = (CMD8E_ServerControlGroupDeviceSucc) got.get(1);
		assertEquals("g1", cmd8E.groupId);
		assertTrue(((DeviceStatus) cmd8E.ctrlinfo).power.get(0).on);
	}

	@Test
	public void aValidFrameThatCannotBeDecodedStillGivesItsSerial() throws Exception {
		// CMD04 is a client command, so the client's parser delivers nothing for it. Its serial 42
		// must still be picked up and used on the next command the helper sends.
		ClientCommand unknownToClient = new CMD04_GetAllDeviceList();
		unknownToClient.SerNum = 42;
		assertTrue(receive(codec.toBytes(unknownToClient)).isEmpty());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		helper.sendCMD(out, new CMD04_GetAllDeviceList());
		assertEquals(42, CommandCodec.getSerNum(out.toByteArray()));
	}

	@Test
	public void corruptFramesAreRefused() throws Exception {
		byte[] frame = codec.toBytes(new CMD05_ServerRespondAllDeviceList());
		// XOR with 0x55 always changes the last byte. The client drops the frame without
		// delivering it, and the server-side parse throws with code -1.
		frame[frame.length - 1] ^= 0x55;
		assertTrue(receive(frame).isEmpty());
		try {
			codec.parseClientCommand(frame);
			fail();
		} catch (ProtocolException2 e) {
			assertEquals(-1, e.code);
		}
	}

	@Test
	public void everyCommandDecodesThroughTheGeneralParseWithTheValuesItWasBuiltWith() throws Exception {
		// Each command built here must decode through the general parse with the field value it
		// was built with.
		assertEquals("new", ((CMD58_ChangePwd) codec.parse(codec.toBytes(new CMD58_ChangePwd("ann", "new", "old")))).newPassword);
		assertEquals("a@b.c", ((CMD60_ForgetPwd) codec.parse(codec.toBytes(new CMD60_ForgetPwd("ann", "a@b.c")))).email);
		assertNotNull(codec.parse(codec.toBytes(new CMD8F_QueryListCount(new CMD04_GetAllDeviceList()))));
		assertEquals(1, ((CMD96_ServerReturnTriggerList) codec.parse(codec.toBytes(
				new CMD96_ServerReturnTriggerList("mac", 1, new ArrayList<>())))).queryType);
		assertEquals(2, ((CMD98_ServerReturnHistoryRecord) codec.parse(codec.toBytes(
				new CMD98_ServerReturnHistoryRecord("mac", 2, "2024.1.1", "2024.2.1", new ArrayList<>())))).type);
	}

	@Test
	public void printedObjectsShowNoPasswordAndTolerateMissingParts() {
		// The password must not appear in printed text, and objects with unset parts print "null"
		// for them.
		UserInfo ann = new UserInfo("ann", "secret", "7", "", "", 0, 0);
		assertFalse(ann.toString().contains("secret"));
		assertFalse(new CMD58_ChangePwd("ann", "new", "secret").toString().contains("secret"));
		assertTrue(new UserInfoOperationResult().toString().contains("null"));
		assertTrue(new TimerOperationResult().toString().contains("null"));
	}
}
