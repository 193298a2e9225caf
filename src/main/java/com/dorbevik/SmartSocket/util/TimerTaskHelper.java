/*
 * Keeps one shared java.util.Timer so that at most one task scheduled through this helper runs at
 * a time.
 */
package com.dorbevik.SmartSocket.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskHelper {

	private static TimerTaskHelper instance = null;
	private Timer timer;

	public static synchronized TimerTaskHelper getInstance() {
		if (instance == null)
			instance = new TimerTaskHelper();
		return instance;
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * Any running timer is cancelled first. A negative period schedules the task to run once;
	 * otherwise it repeats with a fixed delay.
	 */
	public void startTimer(TimerTask task, long delay, long period) {
		cancelTimer();
		// A cancelled Timer cannot schedule new tasks, so each start makes a new one.
		timer = new Timer();
		if (period < 0) {
			timer.schedule(task, delay);
		} else {
			timer.schedule(task, delay, period);
		}
	}
	
}
