/*
 * Tests single sockets: switching and server pushes, renaming, deleting, and the timer screen
 * where each row pairs an on-timer and an off-timer that share a Remark3 value. Changes are made
 * through the home screen and Timer activity and then checked against the test server's device and
 * timer lists. row renders a list item through its adapter so its buttons can be clicked, and it
 * is shared with the other tests.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dorbevik.SmartSocket.custom.WiperSwitch;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.norsavan.protocol.object.TimerInfo;

import java.util.List;

import org.junit.Test;

public class SocketTest extends AppTestBase {

	@Test
	public void switchASocketAndSeeWhatTheServerPushes() throws Exception {
		String account = newAccount("pw");
		String lamp = newSocket(account, "Lamp", 1);
		SocketControlActivity home = login(account, "pw");
		WiperSwitch wiper = (WiperSwitch) child(home, R.id.el_dev, 0).findViewById(R.id.wiperSwitch);
		// The server's outlet 0 follows each toggle, first on and then off.
		toggle(wiper);
		waitFor(() -> server.device(lamp).power.get(0).on);
		toggle(wiper);
		waitFor(() -> !server.device(lamp).power.get(0).on);

		// A pushed change from the server must reach GlobalData.infos1 and mark the lamp offline.
		server.deviceChanged(lamp, false, true);
		waitFor(() -> !GlobalData.infos1.get(0).deviceStatus.onLine);
		View row = list(home, R.id.el_dev).getGroupView(0, false, null, null);
		// The row is rebuilt from the adapter so it shows the offline state, and its status icon
		// must come from the offline drawable.
		assertEquals(R.drawable.offline, shadowOf(row.findViewById(R.id.iv_online).getBackground()).getCreatedFromResId());
		assertTrue(((WiperSwitch) child(home, R.id.el_dev, 0).findViewById(R.id.wiperSwitch)).getChecked());
	}

	@Test
	public void renameAndDeleteASocket() throws Exception {
		String account = newAccount("pw");
		String lamp = newSocket(account, "Lamp", 1);
		String fan = newSocket(account, "Fan", 1);
		SocketControlActivity home = login(account, "pw");
		// On a socket row btn_modify opens the rename dialog; the server name must change along
		// with the list.
		child(home, R.id.el_dev, 0).findViewById(R.id.btn_modify).performClick();
		nameInDialog("Reading lamp");
		waitFor(() -> text(R.string.Modifysuccessfully).equals(toast()));
		waitFor(() -> "Reading lamp".equals(list(home, R.id.el_dev).getGroup(0)));
		assertEquals("Reading lamp", server.device(lamp).name);

		// Row 1 is "Fan"; after deletion only "Lamp" is left, both on screen and on the server.
		child(home, R.id.el_dev, 1).findViewById(R.id.btn_del).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list(home, R.id.el_dev).getGroupCount() == 1);
		assertEquals(text(R.string.Deletedevicesuccessfully), toast());
		assertNull(server.device(fan));
	}

	@Test
	public void theEntryRowOpensTheRepeatDaysOfTheTaskLastShown() throws Exception {
		String account = newAccount("pw");
		String lamp = newSocket(account, "Lamp", 1);
		SocketControlActivity home = login(account, "pw");
		child(home, R.id.el_dev, 0).findViewById(R.id.btn_timer).performClick();
		Timer timer = next(home, Timer.class);
		ListView rows = (ListView) timer.findViewById(R.id.listView1);
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(7, 30, R.id.btn_ok);
		waitFor(() -> "07:30".equals(((android.widget.TextView) row(rows, 0).findViewById(R.id.tv_on)).getText().toString()));
		// Row 1 is the entry row after the one saved task; its add button is pressed before its
		// view is kept.
		row(rows, 1).findViewById(R.id.btn_add).performClick();
		View entry = row(rows, 1);
		// Rendering row 0 again after the entry view is taken makes row 0's task the one last
		// shown, so the entry's repeat must open that task's days.
		row(rows, 0);
		entry.findViewById(R.id.ll_repeat).performClick();
		RepeatActivity repeat = next(timer, RepeatActivity.class);
		// The repeat screen gets the task by its "uuid" extra, which must equal the first timer's
		// Remark3.
		assertEquals(server.timers(lamp).get(0).schedinfo.Remark3, repeat.getIntent().getStringExtra("uuid"));
	}

	@Test
	public void socketTimers() throws Exception {
		String account = newAccount("pw");
		String lamp = newSocket(account, "Lamp", 1);
		SocketControlActivity home = login(account, "pw");
		child(home, R.id.el_dev, 0).findViewById(R.id.btn_timer).performClick();
		Timer timer = next(home, Timer.class);
		ListView rows = (ListView) timer.findViewById(R.id.listView1);

		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(7, 30, R.id.btn_ok);
		waitFor(() -> server.timers(lamp).size() == 1);
		waitFor(() -> "07:30".equals(((android.widget.TextView) row(rows, 0).findViewById(R.id.tv_on)).getText().toString()));
		row(rows, 0).findViewById(R.id.tv_off).performClick();
		timerDialog(22, 15, R.id.btn_ok);
		waitFor(() -> server.timers(lamp).size() == 2);
		List<TimerInfo> pair = server.timers(lamp);
		// On and off of one row are two server timers joined by the same Remark3.
		assertEquals(pair.get(0).schedinfo.Remark3, pair.get(1).schedinfo.Remark3);

		waitFor(() -> "22:15".equals(((android.widget.TextView) row(rows, 0).findViewById(R.id.tv_off)).getText().toString()));
		row(rows, 0).findViewById(R.id.tv_off).performClick();
		timerDialog(23, 0, R.id.btn_ok);
		// Changing the off-time edits the second timer's hour instead of adding a timer.
		waitFor(() -> server.timers(lamp).get(1).schedinfo.hour == 23);
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		assertEquals("07:30", timeShown());

		row(rows, 0).findViewById(R.id.ll_repeat).performClick();
		RepeatActivity repeat = next(timer, RepeatActivity.class);
		// Clicking rows 0 and 6 toggles those days. With the asserts below, day 6 ends up on and
		// day 1 off, and the repeat flag reaches both timers of the pair.
		clickRow(repeat, R.id.listView1, 0);
		clickRow(repeat, R.id.listView1, 6);
		back(repeat, timer);
		waitFor(() -> server.timers(lamp).get(0).schedinfo.repeated && server.timers(lamp).get(1).schedinfo.repeated);
		assertEquals(Boolean.TRUE, server.timers(lamp).get(0).schedinfo.day.get(6));
		assertEquals(Boolean.FALSE, server.timers(lamp).get(0).schedinfo.day.get(1));

		waitFor(() -> "23:00".equals(((android.widget.TextView) row(rows, 0).findViewById(R.id.tv_off)).getText().toString()));
		row(rows, 0).findViewById(R.id.tv_off).performClick();
		// Deleting the off-time with the negative answer leaves one timer, still a DeviceStatus
		// target.
		timerDialog(23, 0, R.id.btn_delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> server.timers(lamp).size() == 1);
		assertTrue(server.timers(lamp).get(0).ctrlinfo instanceof com.norsavan.protocol.object.device.DeviceStatus);
	}

	/** Row i of a list as the list's adapter shows it now. */
	static View row(ListView list, int i) {
		// Makes the list populate its items first; getView with no view to reuse then builds a
		// fresh row from the adapter's current data each call.
		shadowOf(list).populateItems();
		return list.getAdapter().getView(i, null, list);
	}
}
