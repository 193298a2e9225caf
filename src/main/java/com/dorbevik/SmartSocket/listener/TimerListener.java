/*
 * Shows a date-and-time dialog that creates, modifies or deletes one on or off timer of a single
 * device by sending protocol commands through PublicCmdHelper. Each instance is tied to one side
 * through which (0 for off, any other value for on) and to the existing timerOn and timerOff,
 * either of which may be null. A click resolves the Remark3 tag, then setTimer wires the buttons
 * and seeds the pickers. New timers are built from the static deviceStatus, which must be set
 * before OK is pressed when that side has no timer. The static repeat parameters are shared by
 * every instance.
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

public class TimerListener implements View.OnClickListener {

	private Context context;
	private Dialog timerDialog;
	private int which;
	/**
	 * Existing timers of the device, or null when that side has none; OK edits their schedinfo in
	 * place.
	 */
	public TimerInfo timerOn;
	public TimerInfo timerOff;
	/**
	 * Static device template shared by all instances. New timers copy its id, pid, name, place and
	 * onLine, with their own power list.
	 */
	public static DeviceStatus deviceStatus = null;
	public static MyGroupInfo myGroupInfo = null;
	/**
	 * Repeat settings copied into new timers. This stays null until setRepeatParameters or
	 * getRepeatParameters runs, and a null value means nothing is copied.
	 */
	private static TimerTask repeatParameters = null;
	private String uuid;

	public static void setRepeatParameters(TimerTask repeatParameters) {
		TimerListener.repeatParameters = repeatParameters;
	}

	/**
	 * Lazily stores a default of not repeated, enabled, repeatTime "0" and repeatOption 0. Once it
	 * has been called, the OK handler always copies repeat values.
	 */
	public static TimerTask getRepeatParameters() {
		if (repeatParameters == null) {
			repeatParameters = new TimerTask();
			repeatParameters.repeated = false;
			repeatParameters.enabled = true;
			repeatParameters.repeatTime = "0";
			repeatParameters.repeatOption = 0;
		}
		return repeatParameters;
	}

	/**
	 * One dialog is created per listener and reused on every click, so setTimer re-registers every
	 * button handler each time.
	 */
	public TimerListener(Context context, int which, TimerInfo timerOn, TimerInfo timerOff) {

		this.context = context;
		this.which = which;
		this.timerOff = timerOff;
		this.timerOn = timerOn;
		timerDialog = new Dialog(context, R.style.dialog);
		timerDialog.setContentView(R.layout.timer_view);
	}

	@Override
	public void onClick(View v) {
		// Only new timers use this tag, and timerOn's Remark3 overrides timerOff's. For example,
		// adding the off timer while an on timer exists tags the new timer with the on timer's
		// Remark3.
		uuid = Util.getUUID();
		if (timerOff != null) {
			uuid = timerOff.schedinfo.Remark3;
		}
		if (timerOn != null) {
			uuid = timerOn.schedinfo.Remark3;
		}
		setTimer(which);
	}

	private void setTimer(final int which) {
		final DatePicker dateP = (DatePicker) timerDialog.findViewById(R.id.datePicker1);
		final TimePicker timeP = (TimePicker) timerDialog.findViewById(R.id.timePicker1);
		timeP.setIs24HourView(true);
		Button btn_cancle = (Button) timerDialog.findViewById(R.id.btn_cancel);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timerDialog.dismiss();
			}
		});
		Button btn_delete = (Button) timerDialog.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDelTimerDialog(which);
				timerDialog.dismiss();
			}
		});
		Button btn_ok = (Button) timerDialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only which equal to 0 edits the off timer; any other value edits the on timer.
				if (which == 0) {
					if (timerOff != null) {
						// Only the date and time change; the repeat fields and id survive. The
						// modify command carries no device or group id beyond schedinfo and
						// ctrlinfo.
						filTimerTask1(timeP, timerOff.schedinfo, timerOff.ctrlinfo.id);
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(
								timerOff.schedinfo, timerOff.ctrlinfo);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					} else {
						// 新建定时
						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  " + GlobalData.selected);

						// The new status holds a single Power entry at index 0: false here for an
						// off timer, true in the on branch.
						List<Power> power = new ArrayList<Power>();
						power.add(new Power(0, false));
						// This is a fresh DeviceStatus, so the static template's own power state
						// is not sent.
						DeviceStatus deviceStatus = new DeviceStatus(
								TimerListener.deviceStatus.id,
								TimerListener.deviceStatus.pid,
								TimerListener.deviceStatus.name,
								TimerListener.deviceStatus.place,
								TimerListener.deviceStatus.onLine, power);

						TimerTask schedinfo = new TimerTask();
						// The id argument is not used by filTimerTask, which also resets the
						// repeat fields before the copy below.
						filTimerTask(timeP, schedinfo, TimerListener.deviceStatus.id);

						// This reads the field, not the getter, so defaults apply only if
						// getRepeatParameters ran earlier.
						if (repeatParameters != null) {
							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD18_AddTimerTask cmd18 = new CMD18_AddTimerTask(schedinfo, deviceStatus);
						PublicCmdHelper.getInstance().sendCmd(cmd18);
					}
				} else {
					if (timerOn != null) {
						filTimerTask1(timeP, timerOn.schedinfo, timerOn.ctrlinfo.id);
						CMD20_ModifyTimer cmd20 = new CMD20_ModifyTimer(
								timerOn.schedinfo, timerOn.ctrlinfo);
						PublicCmdHelper.getInstance().sendCmd(cmd20);
					} else {
						// 新建定时
						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  " + GlobalData.selected);

						List<Power> power = new ArrayList<Power>();
						power.add(new Power(0, true));
						DeviceStatus deviceStatus = new DeviceStatus(
								TimerListener.deviceStatus.id,
								TimerListener.deviceStatus.pid,
								TimerListener.deviceStatus.name,
								TimerListener.deviceStatus.place,
								TimerListener.deviceStatus.onLine, power);

						TimerTask schedinfo = new TimerTask();
						filTimerTask(timeP, schedinfo, TimerListener.deviceStatus.id);

						if (repeatParameters != null) {
							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD18_AddTimerTask cmd18 = new CMD18_AddTimerTask(schedinfo, deviceStatus);
						PublicCmdHelper.getInstance().sendCmd(cmd18);
					}
				}

				timerDialog.dismiss();
			}
		});

		// The pickers start at the stored time of the timer being edited (off for which 0, on
		// otherwise) if it exists, otherwise at the current time.
		Date temp = null;
		// The delete button's final visibility is decided by the later check on timer existence
		// alone.
		TimerInfo edited = which == 0 ? timerOff : timerOn;
		if (edited != null && edited.schedinfo != null) {
			btn_delete.setVisibility(View.VISIBLE);
			temp = TimerHelper.getDateByTimerTask(edited.schedinfo);
		} else {
			btn_delete.setVisibility(View.INVISIBLE);
			temp = new Date(System.currentTimeMillis());
		}
		// Date.getYear is years since 1900, so adding 1900 gives the calendar year. The month
		// stays zero-based, as DatePicker.init expects.
		dateP.init(temp.getYear() + 1900, temp.getMonth(), temp.getDate(),
				null);
		timeP.setCurrentHour(temp.getHours());
		timeP.setCurrentMinute(temp.getMinutes());
		if (which == 0) {
			if (timerOff != null)
				btn_delete.setVisibility(View.VISIBLE);
			else
				btn_delete.setVisibility(View.INVISIBLE);
		} else {
			if (timerOn != null)
				btn_delete.setVisibility(View.VISIBLE);
			else
				btn_delete.setVisibility(View.INVISIBLE);
		}

		timerDialog.show();
	}

	/**
	 * The stored date is always today, never the date picker; hour and minute come from the time
	 * picker. Time.month runs 0 to 11, so December gives 11 and stores "12".
	 */
	protected void filTimerTask(TimePicker timeP, TimerTask timerTask,
			String devId) {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		timerTask.year = year + "";
		timerTask.month = (month + 1) + "";
		timerTask.date = date + "";
		timerTask.hour = timeP.getCurrentHour();
		timerTask.minute = timeP.getCurrentMinute();
		timerTask.repeatOption = 0;
		timerTask.repeatTime = "0";
		timerTask.enabled = true;
		System.out.println("timerTask.repeatTime"+timerTask.repeatTime);
	}

	/**
	 * Unlike filTimerTask, this keeps the timer's repeatOption and repeatTime, so editing the time
	 * does not clear the repeat setup.
	 */
	protected void filTimerTask1(TimePicker timeP, TimerTask timerTask,
			String devId) {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		timerTask.year = year + "";
		timerTask.month = (month + 1) + "";
		timerTask.date = date + "";
		timerTask.hour = timeP.getCurrentHour();
		timerTask.minute = timeP.getCurrentMinute();
		timerTask.enabled = true;
	}

	private void showDelTimerDialog(final int timeType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.deletetimer);
		builder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// The ok-labelled button is the negative button and is the only one that deletes; the
		// cancel-labelled positive button just closes.
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Values other than 0 or 1 send nothing here, while the OK handler maps
						// them to the on timer.
						if (timeType == 0) {
							if (timerOff != null) {
								CMD22_DelTimer cmd22 = new CMD22_DelTimer(
										timerOff.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd22);
							} else {
								Toast.makeText(
										context,
										R.string.Donthavesettedtimeroff,
										Toast.LENGTH_SHORT).show();
							}
							timerDialog.dismiss();
						} else if (timeType == 1) {
							if (timerOn != null) {
								// The delete command identifies the timer only by its schedinfo
								// id.
								CMD22_DelTimer cmd22 = new CMD22_DelTimer(
										timerOn.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd22);
							} else {
								Toast.makeText(
										context,
										R.string.Donthavesettedtimeron,
										Toast.LENGTH_SHORT).show();
							}
							timerDialog.dismiss();
							// This reset happens only on the on side, and only when neither timer
							// exists.
							if (timerOn == null&&timerOff==null) {
								GlobalData.selected = 0;
								System.out.println("GlobalData.selected:  "
										+ GlobalData.selected);
							}
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
