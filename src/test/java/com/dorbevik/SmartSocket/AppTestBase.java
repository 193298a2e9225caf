/*
 * Base for Robolectric tests that drive real activities against a CloudServer started once and
 * shared by every test. start, next and back replay the lifecycle order the system uses and keep
 * each activity's controller in a map. waitFor idles the main looper while the app's network
 * threads work, so the handler messages they post get delivered. The input helpers act through the
 * views and idle the looper afterwards. endSession runs after every test, and some tests also call
 * it part-way through to start a second session.
 */
package com.dorbevik.SmartSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dorbevik.SmartSocket.network.Notification;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.util.TimerTaskHelper;
import com.norsavan.protocol.log.Log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/**
 * Runs the app's screens under Robolectric against the cloud server stand-in, started once on
 * the app's port 225 (www.server.example maps to 127.0.0.1 through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static and never stopped, so accounts and devices made by one test remain for later tests.
	 * The accounts counter keeps their names apart.
	 */
	static CloudServer server;
	/**
	 * Maps each started activity to its controller, so later steps can pause, stop or destroy it.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
	/**
	 * One counter feeds both account names and socket macs, so every value is new for the whole
	 * run.
	 */
	private static final AtomicInteger accounts = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// Protocol logging is switched off before each test.
		Log2.enabled = false;
		if (server == null) {
			server = CloudServer.start(225);
		}
	}

	/** The app keeps its session in statics, which outlive a test. */
	@After
	public void endSession() {
		// Stops the helper's thread and socket before clearing the handler list and GlobalData.
		// host goes back to null, so getHost in WifiInformation falls back to HOST again.
		controllers.clear();
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		PublicCmdHelper.host = null;
		TimerTaskHelper.getInstance().cancelTimer();
		Notification.callbackHandlers.clear();
		GlobalData.infos = null;
		GlobalData.infos1.clear();
		GlobalData.infos4.clear();
		GlobalData.mygroupInfos = null;
		GlobalData.mygroupInfos1.clear();
		GlobalData.mygroupInfos4.clear();
		GlobalData.ua = null;
		GlobalData.Oldname = null;
		GlobalData.Email = null;
	}

	/** A new account on the stand-in, e-mail as its name, as registration makes them. */
	static String newAccount(String password) {
		String name = "user" + accounts.incrementAndGet() + "@mail.test";
		server.addAccount(name, password, name);
		return name;
	}

	/** Binds a new socket, with a mac of its own, to the account on the stand-in; returns the mac. */
	static String newSocket(String account, String name, int outlets) {
		// The mac is "00" followed by the counter as 12 hex digits, so a counter of 26 gives
		// 0000000000001A.
		String mac = String.format("00%012X", accounts.incrementAndGet());
		server.addDevice(account, mac, name, outlets);
		return mac;
	}

	/** Idles the main looper while the app's network threads work, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Uses a default limit of 15000 ms.
		waitFor(condition, 15000);
	}

	static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idling comes before the test, so the condition is checked at least once even with a
			// limit of 0. Each failed pass sleeps 20 ms, and the assert fails with "timed out"
			// once the deadline has passed.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Brings a screen up as the system does, keeping its controller for a later return to it. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume, and makes the activity visible.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Waits for the screen that from starts next: pauses from, brings the new one up, then stops
	 * from, as the system does.
	 */
	static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Fails if from started a screen of some other class.
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		controllers.get(from).pause();
		T started = start(type, intent[0]);
		leave(from);
		return started;
	}

	/** Leaves current with Back and comes back to previous, below it, in the system's order. */
	static void back(Activity current, Activity previous) {
		current.onBackPressed();
		controllers.get(current).pause();
		// previous must have been brought up through start or next, so that its controller is in
		// the map.
		controllers.get(previous).restart().resume();
		leave(current);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stops a screen that another now covers, and destroys it if it has finished. */
	private static void leave(Activity screen) {
		// Destroying a finishing screen runs its onDestroy, as the system would.
		ActivityController<?> controller = controllers.get(screen).stop();
		if (screen.isFinishing()) {
			controller.destroy();
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener, so the assert also
		// proves one is set. Idling afterwards runs whatever the click posted.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child row of a group in one of the screen's expandable lists, as the list shows it. */
	static View child(Activity a, int listId, int group) {
		ExpandableListView list = (ExpandableListView) a.findViewById(listId);
		// Asks the adapter for child 0 directly, with no recycled view, so the row is built even
		// when its group is collapsed.
		return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
	}

	static ExpandableListAdapter list(Activity a, int listId) {
		return ((ExpandableListView) a.findViewById(listId)).getExpandableListAdapter();
	}

	/** Clicks row i of a list, as a tap on it does. */
	static void clickRow(Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// Lays out the rows so getChildAt(i) returns a view; i is passed as both the position and
		// the id.
		shadowOf(list).populateItems();
		assertTrue(list.performItemClick(list.getChildAt(i), i, i));
	}

	/** Answers the dialog on screen with its positive (which = -1) or negative (-2) button. */
	static void answer(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.getButton(which).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a WiperSwitch: press and release on its knob. */
	static void toggle(View wiperSwitch) {
		long t = android.os.SystemClock.uptimeMillis();
		wiperSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		wiperSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a name into the dialog on screen that asks for one, and confirms it. */
	static void nameInDialog(String name) {
		// The dialog's own view must be an EditText, or the cast fails.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Sets the time in the timer dialog on screen and presses one of its buttons. */
	static void timerDialog(int hour, int minute, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		// The picker is set first, so the button reads this time when pressed.
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		assertTrue(dialog.findViewById(button).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The time that the timer dialog on screen shows, as HH:mm; the dialog is then cancelled. */
	static String timeShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		// Example: hour 7 and minute 5 give "07:05". Pressing cancel then closes the dialog
		// without any choice.
		String shown = String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
		assertTrue(dialog.findViewById(R.id.btn_cancel).performClick());
		return shown;
	}

	/** Whether the dialog on screen is an alert with this message. */
	static boolean dialogSays(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns false for a dialog that is not an AlertDialog, so an open timer dialog never
		// matches.
		return dialog instanceof AlertDialog && message.equals(shadowOf((AlertDialog) dialog).getMessage().toString());
	}

	/**
	 * Returns the text of the most recent toast, which may be left over from an earlier step.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/** Logs in and opens the settings tab. */
	static SettingActivity settings(String account, String password) throws Exception {
		SocketControlActivity home = login(account, password);
		click(home, R.id.ly_setting);
		return next(home, SettingActivity.class);
	}

	/** Logs in from the launcher and returns the socket screen that it opens. */
	static SocketControlActivity login(String account, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_account, account);
		type(login, R.id.et_psw, password);
		click(login, R.id.btn_login);
		// next fails unless the login starts SocketControlActivity.
		SocketControlActivity home = next(login, SocketControlActivity.class);
		// the screen asks for the account's name and e-mail (CMD16) as it opens
		waitFor(() -> GlobalData.Oldname != null);
		return home;
	}
}
