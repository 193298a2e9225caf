/*
 * Shows a date and time dialog that lets the user add, change or delete an on or off timer for the
 * device in GlobalData.infos44, then sends the matching protocol command through PublicCmdHelper.
 * A click runs onClick, which picks the uuid and calls setTimer. setTimer wires the buttons, fills
 * the pickers and shows the dialog. OK either builds a new TimerTask and sends CMD18_AddTimerTask,
 * or edits the existing TimerTask in place and sends CMD20_ModifyTimer. Delete opens a confirm
 * dialog that sends CMD22_DelTimer. Repeat settings come from the static repeatParameters, which
 * every instance shares, so they must be set before OK is pressed to affect a new timer.
 */
package com.dorbevik.SmartSocket.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norsavan.protocol.cmd.client.CMD18_AddTimerTask;
import com.norsavan.protocol.cmd.client.CMD20_ModifyTimer;
import com.norsavan.protocol.cmd.client.CMD22_DelTimer;
import com.norsavan.protocol.object.Power;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerListener2 implements View.OnClickListener {
	private Context context;
	public TimerInfo timerOn;
	public TimerInfo timerOff;
	private int which;// 0: off timer, otherwise on timer
	private String uuid;
	private Dialog timerDialog;
	/**
	 * Replaced with GlobalData.infos44.deviceStatus each time a new timer is added; being static,
	 * every instance sees the last value written.
	 */
	public static DeviceStatus deviceStatus = null;
	public static MyGroupInfo myGroupInfo = null;
	/**
	 * Repeat settings copied into each newly added timer; one value shared by all instances, null
	 * until set or first read.
	 */
	private static TimerTask repeatParameters = null;

	public static void setRepeatParameters(TimerTask r) {
		repeatParameters = r;
	}

	/**
	 * Lazily creates a non-repeating, enabled default (repeatTime "0", repeatOption 0) so callers
	 * never get null; after this call OK copies from that default.
	 */
	public static TimerTask getRepeatParameters() {
		if (null == repeatParameters) {
			repeatParameters = new TimerTask();
			repeatParameters.repeated = false;
			repeatParameters.enabled = true;
			repeatParameters.repeatTime = "0";
			repeatParameters.repeatOption = 0;
		}
		return repeatParameters;
	}

	/**
	 * which fixes the timer kind for this listener's lifetime, and either TimerInfo may be null
	 * when no such timer exists; the dialog is built once here and reused on every click.
	 */
	public TimerListener2(Context context, int which, TimerInfo timerOn,
			TimerInfo timerOff) {
		this.context = context;
		this.which = which;

		this.timerOff = timerOff;
		this.timerOn = timerOn;

		timerDialog = new Dialog(context, R.style.dialog);
		timerDialog.setContentView(R.layout.timer_view);

	}

	public void onClick(View v) {
		// A fresh id is kept only when neither timer exists; otherwise the stored Remark3 is
		// reused, and when both exist the on timer's id wins because it is assigned last.
		uuid = Util.getUUID();

		if (timerOff != null) {
			uuid = timerOff.schedinfo.Remark3;
		}
		if (timerOn != null) {
			uuid = timerOn.schedinfo.Remark3;
		}
		setTimer(which);

	}

	/**
	 * Each call sets the button listeners again, replacing those from earlier clicks, then fills
	 * the pickers from the matching timer or the current time and shows the dialog.
	 */
	private void setTimer(final int which) {
		final DatePicker dateP = (DatePicker) timerDialog
				.findViewById(R.id.datePicker1);
		final TimePicker timeP = (TimePicker) timerDialog
				.findViewById(R.id.timePicker1);

		timeP.setIs24HourView(true);

		Button btn_cancle = (Button) timerDialog.findViewById(R.id.btn_cancel);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				timerDialog.dismiss();
			}
		});
		Button btn_delete = (Button) timerDialog.findViewById(R.id.btn_delete);

		// The confirm dialog captures the same which value, so it deletes the timer kind this
		// dialog was opened for.
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDelTimerDialog(which);
				timerDialog.dismiss();
			}
		});

		Button btn_ok = (Button) timerDialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// An existing timer of the chosen kind is edited in place; a missing one is
				// created from scratch.
				if (which == 0) {
					if (timerOff != null) {
						// Only date, time and enabled change, so the edited timer keeps its id and
						// repeat settings.
						filTimerTask1(timeP, timerOff.schedinfo,
								timerOff.ctrlinfo.id);
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(
								timerOff.schedinfo, timerOff.ctrlinfo);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					} else {

						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  "+GlobalData.selected);
						List<Power> power = new ArrayList<Power>();
						// One Power entry for each outlet index 0 to 3, all false, so the new
						// timer turns every outlet off.
						power.add(new Power(0, false));
						power.add(new Power(1, false));
						power.add(new Power(2, false));
						power.add(new Power(3, false));
						// CMD18 carries a copy of the current device with this power list in place
						// of its own.
						deviceStatus = GlobalData.infos44.deviceStatus;
						DeviceStatus deviceStatus2 = new DeviceStatus(
								deviceStatus.id, deviceStatus.pid,
								deviceStatus.name, deviceStatus.place,
								deviceStatus.onLine, power);
						TimerTask schedinfo = new TimerTask();

						filTimerTask(timeP, schedinfo, deviceStatus.id);

						// These overwrite the repeatTime of "0" just set by filTimerTask;
						// repeatOption stays 0.
						if (repeatParameters != null) {

							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD18_AddTimerTask cmd18 = new CMD18_AddTimerTask(
								schedinfo, deviceStatus2);
						PublicCmdHelper.getInstance().sendCmd(cmd18);
					}

				} else {

					if (timerOn != null) {
						filTimerTask1(timeP, timerOn.schedinfo,
								timerOn.ctrlinfo.id);
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(
								timerOn.schedinfo, timerOn.ctrlinfo);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					} else {
						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  "+GlobalData.selected);
						List<Power> power = new ArrayList<Power>();
						// Same as the off branch, but every outlet index 0 to 3 is set true.
						power.add(new Power(0, true));
						power.add(new Power(1, true));
						power.add(new Power(2, true));
						power.add(new Power(3, true));
						deviceStatus = GlobalData.infos44.deviceStatus;
						DeviceStatus deviceStatus2 = new DeviceStatus(
								deviceStatus.id, deviceStatus.pid,
								deviceStatus.name, deviceStatus.place,
								deviceStatus.onLine, power);
						TimerTask schedinfo = new TimerTask();

						filTimerTask(timeP, schedinfo, deviceStatus.id);

						if (repeatParameters != null) {

							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD18_AddTimerTask cmd18 = new CMD18_AddTimerTask(
								schedinfo, deviceStatus2);
						PublicCmdHelper.getInstance().sendCmd(cmd18);

					}

				}
				timerDialog.dismiss();
			}
		});

		// The preset comes from the timer being edited (off for which 0, on otherwise) when it
		// exists; otherwise it is the current time.
		TimerTask timerTask = null;
		Date temp;
		TimerInfo edited = which == 0 ? timerOff : timerOn;
		if (edited != null) {
			timerTask = edited.schedinfo;

		}

		if (timerTask != null) {

			btn_delete.setVisibility(View.VISIBLE);

			// TimerHelper turns the stored date fields into a Date so the pickers show the saved
			// moment.
			temp = TimerHelper.getDateByTimerTask(timerTask);

		} else {

			btn_delete.setVisibility(View.INVISIBLE);
			temp = new Date(System.currentTimeMillis());

		}

		// Date.getYear counts from 1900 and getMonth is zero-based, as DatePicker expects, so
		// month 0 shows as January.
		dateP.init(temp.getYear() + 1900, temp.getMonth(), temp.getDate(),
				null);
		timeP.setCurrentHour(temp.getHours());
		timeP.setCurrentMinute(temp.getMinutes());

		// This last check sets Delete's visibility from the TimerInfo alone, so it decides the
		// final state over the setting above.
		if (which == 0) {
			if (timerOff != null) {
				btn_delete.setVisibility(View.VISIBLE);
			} else {
				btn_delete.setVisibility(View.INVISIBLE);
			}
		} else {
			if (timerOn != null) {
				btn_delete.setVisibility(View.VISIBLE);
			} else {
				btn_delete.setVisibility(View.INVISIBLE);
			}
		}

		timerDialog.show();
	}

	/**
	 * Fills a new timer: the date is today's from the device clock rather than the date picker,
	 * hour and minute come from the time picker, repeat is cleared (repeatOption 0, repeatTime
	 * "0") and the task is enabled.
	 */
	protected void filTimerTask(TimePicker timeP, TimerTask timerTask,
			String devId) {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		int month = t.month;
		int date = t.monthDay;

		timerTask.year = new StringBuilder(String.valueOf(year)).toString();
		// Time.month is zero-based, so January (0) is stored as "1".
		timerTask.month = new StringBuilder(String.valueOf(month + 1))
				.toString();

		timerTask.date = new StringBuilder(String.valueOf(date)).toString();
		timerTask.hour = timeP.getCurrentHour();
		timerTask.minute = timeP.getCurrentMinute();
		timerTask.repeatOption = 0;
		timerTask.repeatTime = "0";
		timerTask.enabled = true;
		System.out.println("timerTask.repeatTime"+timerTask.repeatTime);
		
	}

	/**
	 * Same date and time fill as filTimerTask but leaves repeatOption and repeatTime untouched, so
	 * an edited timer keeps its repeat schedule.
	 */
	protected void filTimerTask1(TimePicker timeP, TimerTask timerTask,
			String devId) {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		int month = t.month;
		int date = t.monthDay;

		timerTask.year = new StringBuilder(String.valueOf(year)).toString();
		timerTask.month = new StringBuilder(String.valueOf(month + 1))
				.toString();

		timerTask.date = new StringBuilder(String.valueOf(date)).toString();
		timerTask.hour = timeP.getCurrentHour();
		timerTask.minute = timeP.getCurrentMinute();

		timerTask.enabled = true;
	}

	/**
	 * timeType follows which: 0 deletes the off timer, 1 the on timer, and any other value sends
	 * nothing.
	 */
	private void showDelTimerDialog(final int timeType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.deletetimer);
		// The positive button carries the cancel label and only closes; the negative button
		// carries the ok label and performs the delete.
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (timeType == 0) {
							if (timerOff != null) {
								// The delete command identifies the timer only by its schedinfo
								// id.
								CMD22_DelTimer cmd22 = new CMD22_DelTimer(
										timerOff.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd22);
							} else {
								Toast.makeText(context,
										R.string.Donthavesettedtimeroff,
										Toast.LENGTH_SHORT).show();
							}
							timerDialog.dismiss();
						} else if (timeType == 1) {
							if (timerOn != null) {
								CMD22_DelTimer cmd22 = new CMD22_DelTimer(
										timerOn.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd22);

							} else {
								Toast.makeText(context,
										R.string.Donthavesettedtimeron,
										Toast.LENGTH_SHORT).show();
							}

							timerDialog.dismiss();
							
							// GlobalData.selected is reset only on the on-timer path and only when
							// neither timer exists.
							if(timerOn==null&&timerOff==null){
								
								GlobalData.selected=0;
								System.out.println("GlobalData.selected:  "+GlobalData.selected);
							}
						}

					}
				});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

}
