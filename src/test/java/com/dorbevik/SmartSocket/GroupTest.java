/*
 * Tests groups of sockets and of multi-sockets through their screens: creating, adding and
 * removing members, renaming, switching, deleting, and group timers with repeat days. Results are
 * checked both in the shared GlobalData.mygroupInfos1 store and on the test server. addGroup is
 * the common way in and leaves a group whose only member is the first socket. The multi-socket
 * helpers come from MultiSocketTest and row comes from SocketTest.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static com.dorbevik.SmartSocket.MultiSocketTest.allOutlets;
import static com.dorbevik.SmartSocket.MultiSocketTest.multiScreen;
import static com.dorbevik.SmartSocket.MultiSocketTest.timeIn;
import static com.dorbevik.SmartSocket.SocketTest.row;

import android.content.DialogInterface;
import android.widget.ListView;

import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.other.GlobalData;

import org.junit.Test;

public class GroupTest extends AppTestBase {

	/** Makes group "1"+name of the home screen's first socket through AddgroupActivity. */
	static SocketControlActivity addGroup(SocketControlActivity home, String name) throws Exception {
		click(home, R.id.btn_add);
		AddgroupActivity add = next(home, AddgroupActivity.class);
		type(add, R.id.et_groupname, name);
		// Row 0 of the picker is the account's first socket, so the new group starts with exactly
		// one member.
		clickRow(add, R.id.lv, 0);
		click(add, R.id.btn_save);
		// Saving returns to a new home-screen instance, which callers must use instead of the one
		// they passed in.
		return next(add, SocketControlActivity.class);
	}

	@Test
	public void aGroupTakesMoreMembersFromItsInfoScreen() throws Exception {
		String account = newAccount("pw");
		newSocket(account, "Lamp", 1);
		newSocket(account, "Fan", 1);
		SocketControlActivity home = addGroup(login(account, "pw"), "Hall");
		assertEquals("Hall", list(home, R.id.el_group).getGroup(0));

		// Group rows are read as children of el_group; child index 0 is the first group's row with
		// its buttons.
		child(home, R.id.el_group, 0).findViewById(R.id.btn_info).performClick();
		GroupInfoActivity info = next(home, GroupInfoActivity.class);
		ListView members = (ListView) info.findViewById(R.id.list_group_info);
		assertEquals(1, members.getAdapter().getCount());
		click(info, R.id.layout_add_groupdv);
		AddGroupDeviceActivity addDevice = next(info, AddGroupDeviceActivity.class);
		// Row 0 is "Lamp", which is already a member, so row 1 adds "Fan" as the second member.
		clickRow(addDevice, R.id.lv, 1);
		click(addDevice, R.id.btn_save);
		// Saving starts a new info screen, so the member list has to be looked up again.
		info = next(addDevice, GroupInfoActivity.class);
		members = (ListView) info.findViewById(R.id.list_group_info);
		assertEquals(2, members.getAdapter().getCount());
		assertEquals("Fan", members.getAdapter().getItem(1));
		// The shared group store also gains the member, not just the list on screen.
		assertEquals(2, GlobalData.mygroupInfos1.get(0).deviceList.size());
	}

	@Test
	public void aMemberIsTickedByItselfNotByASocketOfTheSameName() throws Exception {
		String account = newAccount("pw");
		newSocket(account, "Lamp", 1);
		// Both sockets are named "Lamp", so ticks can only be told apart by id.
		String other = newSocket(account, "Lamp", 1);
		SocketControlActivity home = addGroup(login(account, "pw"), "Hall");
		child(home, R.id.el_group, 0).findViewById(R.id.btn_info).performClick();
		GroupInfoActivity info = next(home, GroupInfoActivity.class);
		click(info, R.id.layout_add_groupdv);
		AddGroupDeviceActivity addDevice = next(info, AddGroupDeviceActivity.class);
		// Row 0 is the existing member, so clicking it unticks it, while row 1 ticks the second
		// "Lamp". If ticks followed names, both rows would change together and the saved size or
		// id would differ.
		clickRow(addDevice, R.id.lv, 0);
		clickRow(addDevice, R.id.lv, 1);
		click(addDevice, R.id.btn_save);
		next(addDevice, GroupInfoActivity.class);
		assertEquals(1, GlobalData.mygroupInfos1.get(0).deviceList.size());
		assertEquals(other, GlobalData.mygroupInfos1.get(0).deviceList.get(0).id);
	}

	@Test
	public void aGroupOfSocketsIsRenamedSwitchedEmptiedAndDeleted() throws Exception {
		String account = newAccount("pw");
		String lamp = newSocket(account, "Lamp", 1);
		SocketControlActivity home = addGroup(login(account, "pw"), "Hall");
		// On the home screen btn_modify opens the rename dialog for the group.
		child(home, R.id.el_group, 0).findViewById(R.id.btn_modify).performClick();
		nameInDialog("Porch");
		waitFor(() -> "Porch".equals(list(home, R.id.el_group).getGroup(0)));
		assertEquals(text(R.string.Changenamesuccessfully), toast());

		// Switching the group turns on outlet 0 of its one member on the server.
		toggle(child(home, R.id.el_group, 0).findViewById(R.id.wiperSwitch));
		waitFor(() -> server.device(lamp).power.get(0).on);

		child(home, R.id.el_group, 0).findViewById(R.id.btn_info).performClick();
		GroupInfoActivity info = next(home, GroupInfoActivity.class);
		ListView members = (ListView) info.findViewById(R.id.list_group_info);
		// The row is built fresh from the adapter so its delete button is wired to the current
		// member list; the positive answer confirms the removal.
		members.getAdapter().getView(0, null, members).findViewById(R.id.imgbtn_del).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> GlobalData.mygroupInfos1.get(0).deviceList.isEmpty());
		assertEquals(text(R.string.Nodeviceinthegroup), toast());
		back(info, home);
		// With no members, toggling the group's switch only shows the toast, and the assertion
		// below requires the switch to stay as it was shown.
		WiperSwitch empty = (WiperSwitch) child(home, R.id.el_group, 0).findViewById(R.id.wiperSwitch);
		boolean shown = empty.getChecked();
		toggle(empty);
		assertEquals(text(R.string.Nodeviceinthegroup), toast());
		assertEquals(shown, empty.getChecked());

		child(home, R.id.el_group, 0).findViewById(R.id.btn_del).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list(home, R.id.el_group).getGroupCount() == 0);
		assertEquals(text(R.string.Deletegroupsuccessfully), toast());
	}

	@Test
	public void aGroupOfMultiSocketsSwitchesEveryMemberAlike() throws Exception {
		String account = newAccount("pw");
		// The first comma field is the multi-socket's display name and the other four name its
		// outlets, matching the count of 4.
		String strip = newSocket(account, "Strip,S1,S2,S3,S4", 4);
		String bar = newSocket(account, "Bar,S1,S2,S3,S4", 4);
		MultiSocketControlActivity screen = multiScreen(account);
		click(screen, R.id.btn_add);
		AddMultigroupActivity add = next(screen, AddMultigroupActivity.class);
		type(add, R.id.et_groupname, "Office");
		clickRow(add, R.id.lv, 0);
		click(add, R.id.btn_save);
		MultiSocketControlActivity groups = next(add, MultiSocketControlActivity.class);
		assertEquals("Office", list(groups, R.id.el_group).getGroup(0));

		child(groups, R.id.el_group, 0).findViewById(R.id.btn_info).performClick();
		GroupMultiInfoActivity info = next(groups, GroupMultiInfoActivity.class);
		click(info, R.id.btn_add);
		AddMultiGroupDeviceActivity addDevice = next(info, AddMultiGroupDeviceActivity.class);
		// Row 0 is "Strip", already in the group, so row 1 adds "Bar".
		clickRow(addDevice, R.id.lv, 1);
		click(addDevice, R.id.btn_save);
		info = next(addDevice, GroupMultiInfoActivity.class);
		ListView members = (ListView) info.findViewById(R.id.list_group_info);
		assertEquals("Bar", members.getAdapter().getItem(1));
		back(info, groups);

		// One group switch must turn on all four outlets of both members.
		toggle(child(groups, R.id.el_group, 0).findViewById(R.id.wiperSwitch));
		waitFor(() -> allOutlets(strip, true) && allOutlets(bar, true));

		child(groups, R.id.el_group, 0).findViewById(R.id.btn_modify).performClick();
		nameInDialog("Studio");
		waitFor(() -> "Studio".equals(list(groups, R.id.el_group).getGroup(0)));
		child(groups, R.id.el_group, 0).findViewById(R.id.btn_del).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list(groups, R.id.el_group).getGroupCount() == 0);
	}

	@Test
	public void groupTimers() throws Exception {
		String account = newAccount("pw");
		newSocket(account, "Lamp", 1);
		SocketControlActivity home = addGroup(login(account, "pw"), "Hall");
		// The group id is captured now because the server keys its group timers by account and
		// group.
		String group = GlobalData.mygroupInfos1.get(0).groupId;
		child(home, R.id.el_group, 0).findViewById(R.id.btn_timer).performClick();
		TimerGroupActivity timer = next(home, TimerGroupActivity.class);
		ListView rows = (ListView) timer.findViewById(R.id.listView1);
		// Row 0's on-time opens the time dialog, and timerDialog(9, 0, btn_ok) sets it to 09:00.
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(9, 0, R.id.btn_ok);
		waitFor(() -> "09:00".equals(timeIn(rows, R.id.tv_on)));
		row(rows, 0).findViewById(R.id.tv_off).performClick();
		timerDialog(10, 0, R.id.btn_ok);
		waitFor(() -> "10:00".equals(timeIn(rows, R.id.tv_off)));
		// Setting an on-time and an off-time leaves two timers on the server for the group.
		assertEquals(2, server.groupTimers(account, group).size());
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		assertEquals("09:00", timeShown());

		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(9, 30, R.id.btn_ok);
		waitFor(() -> "09:30".equals(timeIn(rows, R.id.tv_on)));
		// Changing 09:00 to 09:30 edits the existing first timer's minute instead of adding a
		// third timer.
		assertEquals(30, server.groupTimers(account, group).get(0).schedinfo.minute);

		row(rows, 0).findViewById(R.id.ll_repeat).performClick();
		RepeatGroupActivity repeat = next(timer, RepeatGroupActivity.class);
		// Repeat-list row 5 maps to day index 5 of the second group timer's schedule.
		clickRow(repeat, R.id.listView1, 5);
		back(repeat, timer);
		waitFor(() -> server.groupTimers(account, group).get(1).schedinfo.repeated);
		assertEquals(Boolean.TRUE, server.groupTimers(account, group).get(1).schedinfo.day.get(5));

		row(rows, 0).findViewById(R.id.tv_on).performClick();
		// Choosing delete and then the negative answer leaves one of the two timers on the server.
		timerDialog(9, 30, R.id.btn_delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> server.groupTimers(account, group).size() == 1);
	}

	@Test
	public void theRepeatScreenOfAGroupThatIsGoneClosesOnBack() throws Exception {
		login(newAccount("pw"), "pw");
		// "gone" names no group of the account; the repeat screen must still finish when back is
		// pressed.
		RepeatGroupActivity repeat = start(RepeatGroupActivity.class, new android.content.Intent()
				.putExtra("groupId", "gone").putExtra("uuid", "u"));
		repeat.onBackPressed();
		assertTrue(repeat.isFinishing());
	}
}
