/*
 * Tests four-outlet sockets: switching and timing a whole strip, switching, timing and renaming
 * one outlet, and renaming and deleting a strip. A multi-socket's name is a comma list in which
 * the first field is the strip name and the next four name its outlets, and renames are checked
 * against that list on the server. multiScreen, allOutlets and timeIn are static so GroupTest can
 * reuse them. Timer results are read from the server's timer list for the strip's id.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static com.dorbevik.SmartSocket.SocketTest.row;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.device.DeviceStatus;

import org.junit.Test;

public class MultiSocketTest extends AppTestBase {

	/**
	 * Logs in with the fixed password "pw", so callers must have created the account with that
	 * password.
	 */
	static MultiSocketControlActivity multiScreen(String account) throws Exception {
		SocketControlActivity home = login(account, "pw");
		click(home, R.id.ly_multisocket);
		return next(home, MultiSocketControlActivity.class);
	}

	/**
	 * Only true when every outlet matches, and also true for a device with no outlets, because the
	 * loop then finds no mismatch.
	 */
	static boolean allOutlets(String mac, boolean on) {
		for (Power p : server.device(mac).power) {
			if (p.on != on) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads only row 0, the first timer row.
	 */
	static String timeIn(ListView rows, int id) {
		return ((TextView) row(rows, 0).findViewById(id)).getText().toString();
	}

	@Test
	public void switchAndTimeAWholeMultiSocket() throws Exception {
		String account = newAccount("pw");
		String strip = newSocket(account, "Strip,Socket1,Socket2,Socket3,Socket4", 4);
		MultiSocketControlActivity screen = multiScreen(account);
		assertEquals("Strip", list(screen, R.id.el_dev).getGroup(0));
		// The switch on the strip's row changes all four outlets together; a second toggle turns
		// them all off again.
		toggle(child(screen, R.id.el_dev, 0).findViewById(R.id.wiperSwitch));
		waitFor(() -> allOutlets(strip, true));
		toggle(child(screen, R.id.el_dev, 0).findViewById(R.id.wiperSwitch));
		waitFor(() -> allOutlets(strip, false));

		child(screen, R.id.el_dev, 0).findViewById(R.id.btn_timer).performClick();
		TimerMulti timer = next(screen, TimerMulti.class);
		ListView rows = (ListView) timer.findViewById(R.id.listView1);
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(6, 0, R.id.btn_ok);
		waitFor(() -> "06:00".equals(timeIn(rows, R.id.tv_on)));
		row(rows, 0).findViewById(R.id.tv_off).performClick();
		timerDialog(8, 0, R.id.btn_ok);
		// The off-timer is the second server timer. It carries a state for all four outlets with
		// each one off, as outlet 3 shows.
		waitFor(() -> server.timers(strip).size() == 2);
		TimerInfo off = server.timers(strip).get(1);
		assertEquals(4, ((DeviceStatus) off.ctrlinfo).power.size());
		assertFalse(((DeviceStatus) off.ctrlinfo).power.get(3).on);

		waitFor(() -> "08:00".equals(timeIn(rows, R.id.tv_off)));
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		assertEquals("06:00", timeShown());
		row(rows, 0).findViewById(R.id.ll_repeat).performClick();
		RepeatActivity2 repeat = next(timer, RepeatActivity2.class);
		// Repeat-list row 4 maps to day index 4 of the first timer.
		clickRow(repeat, R.id.listView1, 4);
		back(repeat, timer);
		waitFor(() -> server.timers(strip).get(0).schedinfo.repeated);
		assertEquals(Boolean.TRUE, server.timers(strip).get(0).schedinfo.day.get(4));
	}

	@Test
	public void oneOutletIsSwitchedRenamedAndTimed() throws Exception {
		String account = newAccount("pw");
		String strip = newSocket(account, "Strip,Socket1,Socket2,Socket3,Socket4", 4);
		MultiSocketControlActivity screen = multiScreen(account);
		child(screen, R.id.el_dev, 0).findViewById(R.id.btn_info).performClick();
		MultiSocketActivity outlets = next(screen, MultiSocketActivity.class);
		assertEquals("Strip", ((TextView) outlets.findViewById(R.id.textView1)).getText().toString());
		assertEquals(4, list(outlets, R.id.el_dev).getGroupCount());

		// Outlet row 2 switches power index 2 only, so outlet 1 stays off.
		toggle(child(outlets, R.id.el_dev, 2).findViewById(R.id.wiperSwitch));
		waitFor(() -> server.device(strip).power.get(2).on);
		assertFalse(server.device(strip).power.get(1).on);

		// On an outlet row btn_modify opens that outlet's timer screen, not a rename.
		child(outlets, R.id.el_dev, 1).findViewById(R.id.btn_modify).performClick();
		TimerMultiSocketActivity timer = next(outlets, TimerMultiSocketActivity.class);
		ListView rows = (ListView) timer.findViewById(R.id.listView1);
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		timerDialog(18, 45, R.id.btn_ok);
		waitFor(() -> server.timers(strip).size() == 1);
		DeviceStatus target = (DeviceStatus) server.timers(strip).get(0).ctrlinfo;
		// An outlet timer targets just one outlet: way 1, which is row 1, switched on.
		assertEquals(1, target.power.size());
		assertEquals(1, target.power.get(0).way);
		assertTrue(target.power.get(0).on);

		waitFor(() -> "18:45".equals(timeIn(rows, R.id.tv_on)));
		row(rows, 0).findViewById(R.id.tv_on).performClick();
		assertEquals("18:45", timeShown());
		row(rows, 0).findViewById(R.id.ll_repeat).performClick();
		RepeatMultiActivity repeat = next(timer, RepeatMultiActivity.class);
		clickRow(repeat, R.id.listView1, 2);
		back(repeat, timer);
		waitFor(() -> server.timers(strip).get(0).schedinfo.repeated);
		assertEquals(Boolean.TRUE, server.timers(strip).get(0).schedinfo.day.get(2));

		back(timer, outlets);
		// On an outlet row btn_del opens the rename dialog. Outlet row 1 is comma field 2, so
		// "Socket2" becomes "Heater" and the strip name stays field 0.
		child(outlets, R.id.el_dev, 1).findViewById(R.id.btn_del).performClick();
		nameInDialog("Heater");
		waitFor(() -> "Strip,Socket1,Heater,Socket3,Socket4".equals(server.device(strip).name));
	}

	@Test
	public void renameAndDeleteAMultiSocket() throws Exception {
		String account = newAccount("pw");
		String strip = newSocket(account, "Strip,Socket1,Socket2,Socket3,Socket4", 4);
		String bar = newSocket(account, "Bar,Socket1,Socket2,Socket3,Socket4", 4);
		MultiSocketControlActivity screen = multiScreen(account);
		// Renaming the strip replaces only the first comma field and keeps the outlet names.
		child(screen, R.id.el_dev, 0).findViewById(R.id.btn_modify).performClick();
		nameInDialog("Desk");
		waitFor(() -> "Desk".equals(list(screen, R.id.el_dev).getGroup(0)));
		assertEquals("Desk,Socket1,Socket2,Socket3,Socket4", server.device(strip).name);

		// Row 1 is "Bar"; deleting it removes it from both the list and the server.
		child(screen, R.id.el_dev, 1).findViewById(R.id.btn_del).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> list(screen, R.id.el_dev).getGroupCount() == 1);
		assertNull(server.device(bar));
	}
}
