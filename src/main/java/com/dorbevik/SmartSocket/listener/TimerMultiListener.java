/*
 * Drives the same add, change and delete dialog for a single outlet of the device in
 * GlobalData.infos14, the outlet index being GlobalData.pos. onClick picks the uuid and calls
 * setTimer, which wires the buttons, fills the pickers and shows the dialog. OK sends
 * CMD18_AddTimerTask for a new timer or edits the existing TimerTask in place and sends
 * CMD20_ModifyTimer. Delete asks for confirmation, then sends CMD22_DelTimer. New timers take
 * repeat settings from the static repeatParameters that all instances share.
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

public class TimerMultiListener implements View.OnClickListener {
	private Context context;
	public TimerInfo timerOn;
	public TimerInfo timerOff;
	private int which;// 0: off timer, otherwise on timer
	private String uuid;
	private Dialog timerDialog;
	/**
	 * Replaced with GlobalData.infos14.deviceStatus whenever a new timer is added; shared by every
	 * instance.
	 */
	public static DeviceStatus deviceStatus = null;
	public static MyGroupInfo myGroupInfo = null;
	/**
	 * One repeat setting for all instances, copied into each new timer only when non-null.
	 */
	private static TimerTask repeatParameters = null;

	public static void setRepeatParameters(TimerTask r) {
		repeatParameters = r;
	}

	/**
	 * Creates a default on first read, non-repeating and enabled with repeatTime "0", so the
	 * result is never null and OK then copies it.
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
	 * The dialog is built once here; which and both TimerInfo values stay fixed, and a null
	 * TimerInfo means that kind of timer does not exist yet.
	 */
	public TimerMultiListener(Context context, int which, TimerInfo timerOn,
			TimerInfo timerOff) {
		this.context = context;
		this.which = which;

		this.timerOff = timerOff;
		this.timerOn = timerOn;

		timerDialog = new Dialog(context, R.style.dialog);
		timerDialog.setContentView(R.layout.timer_view);

	}

	public void onClick(View v) {
		// An existing timer keeps its stored Remark3 id; if both exist, the on timer's id is used
		// since it is assigned last.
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
	 * Button listeners are replaced on every call, so only the latest which value is in effect
	 * when a button is pressed.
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
		btn_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDelTimerDialog(which);
				timerDialog.dismiss();

			}
		});

		Button btn_ok = (Button) timerDialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A timer of the chosen kind that already exists is changed; otherwise a new one
				// is added.
				if (which == 0) {
					if (timerOff != null) {
						// Writes the picked time into the existing schedinfo, leaving its id and
						// repeat fields as they were.
						filTimerTask1(timeP, timerOff.schedinfo,
								timerOff.ctrlinfo.id);
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(
								timerOff.schedinfo, timerOff.ctrlinfo);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					} else {

						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  " + GlobalData.selected);
						List<Power> power = new ArrayList<Power>();
						// Only the outlet at GlobalData.pos is listed, switched off, so the timer
						// affects that one outlet.
						power.add(new Power(GlobalData.pos, false));

						// The command carries a copy of the device whose power list holds just
						// that outlet.
						deviceStatus = GlobalData.infos14.deviceStatus;
						DeviceStatus deviceStatus2 = new DeviceStatus(
								deviceStatus.id, deviceStatus.pid,
								deviceStatus.name, deviceStatus.place,
								deviceStatus.onLine, power);
						TimerTask schedinfo = new TimerTask();

						filTimerTask(timeP, schedinfo, deviceStatus.id);

						// Replaces the repeatTime of "0" written by filTimerTask; repeatOption
						// remains 0.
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
						System.out.println("GlobalData.selected:  " + GlobalData.selected);
						List<Power> power = new ArrayList<Power>();
						// As in the off branch, but the single outlet at GlobalData.pos is
						// switched on.
						power.add(new Power(GlobalData.pos, true));

						deviceStatus = GlobalData.infos14.deviceStatus;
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
		// The timer being edited (off for which 0, on otherwise) seeds the pickers. Without it,
		// the current time is used.
		TimerTask timerTask = null;
		Date temp;
		TimerInfo edited = which == 0 ? timerOff : timerOn;
		if (edited != null) {
			timerTask = edited.schedinfo;

		}

		if (timerTask != null) {

			btn_delete.setVisibility(View.VISIBLE);

			// The saved timer's fields are turned into a Date so the pickers open at that moment.
			temp = TimerHelper.getDateByTimerTask(timerTask);

		} else {

			btn_delete.setVisibility(View.INVISIBLE);
			temp = new Date(System.currentTimeMillis());

		}

		// getYear is years since 1900 and getMonth starts at 0, matching DatePicker's month
		// numbering.
		dateP.init(temp.getYear() + 1900, temp.getMonth(), temp.getDate(),
				null);
		timeP.setCurrentHour(temp.getHours());
		timeP.setCurrentMinute(temp.getMinutes());

		// Decides Delete's visibility by the TimerInfo alone, overriding the choice made above.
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
	 * The date is always taken from the device clock, not the date picker; only hour and minute
	 * come from the user, repeat is cleared and the task enabled.
	 */
	protected void filTimerTask(TimePicker timeP, TimerTask timerTask,
			String devId) {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		int month = t.month;
		int date = t.monthDay;

		timerTask.year = new StringBuilder(String.valueOf(year)).toString();
		// Time.month runs 0 to 11, so adding one stores the calendar month, e.g. 11 becomes "12".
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
	 * Like filTimerTask but keeps the existing repeatOption and repeatTime, so editing a timer
	 * does not clear its repeat schedule.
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
	 * timeType 0 targets the off timer and 1 the on timer; other values do nothing after the
	 * confirm.
	 */
	private void showDelTimerDialog(final int timeType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.deletetimer);
		// The positive button is labelled cancel and just closes; the negative button, labelled
		// ok, carries out the deletion.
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
								// The timer is removed by its schedinfo id alone.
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
							
							// Only on the on-timer path, GlobalData.selected goes back to 0 when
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
