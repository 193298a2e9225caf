/*
 * Shows a date-and-time dialog that creates, modifies or deletes one on or off timer of a device
 * group by sending protocol commands through PublicCmdHelper. Each instance is bound to one side
 * through which (0 for the off timer, any other value for the on timer) and to the existing
 * timerOn and timerOff, either of which may be null. A click on the attached view first picks the
 * Remark3 tag, then setTimer wires the dialog buttons and seeds the pickers. The static
 * myGroupInfo supplies the group id and must be set before OK or delete is pressed. The static
 * repeat parameters are shared by every instance.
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

import com.norsavan.protocol.cmd.client.CMD85_AddGroupTimer;
import com.norsavan.protocol.cmd.client.CMD87_DelGroupTimer;
import com.norsavan.protocol.cmd.client.CMD89_ModifyGroupTimer;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;
import com.dorbevik.SmartSocket.other.GlobalData;
import com.dorbevik.SmartSocket.other.MyGroupInfo;
import com.dorbevik.SmartSocket.util.TimerHelper;
import com.dorbevik.SmartSocket.util.Util;

import java.util.Date;

public class TimerGroupListener implements View.OnClickListener {

	private Context context;
	private Dialog timerDialog;
	private int which;
	/**
	 * Existing timers of the group, or null when that side has none; OK edits their schedinfo in
	 * place before sending it.
	 */
	public TimerInfo timerOn;
	public TimerInfo timerOff;
	/**
	 * Static, so it is shared by all instances; only its groupId is read, in every command sent.
	 */
	public static MyGroupInfo myGroupInfo = null;
	/**
	 * Repeat settings copied into newly created timers. This stays null until setRepeatParameters
	 * or getRepeatParameters runs, and a null value means nothing is copied.
	 */
	private static TimerTask repeatParameters = null;
	private String uuid;

	public static void setRepeatParameters(TimerTask repeatParameters) {
		TimerGroupListener.repeatParameters = repeatParameters;
	}

	/**
	 * Lazily creates and stores a default of not repeated, enabled, repeatTime "0" and
	 * repeatOption 0. After the first call the OK handler always finds a non-null value to copy.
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
	 * The dialog is built once here and reused on every click, so setTimer must reset its
	 * listeners, pickers and delete button each time.
	 */
	public TimerGroupListener(Context context, int which, TimerInfo timerOn, TimerInfo timerOff) {

		this.context = context;
		this.which = which;
		this.timerOff = timerOff;
		this.timerOn = timerOn;
		timerDialog = new Dialog(context, R.style.dialog);
		timerDialog.setContentView(R.layout.timer_view);
	}

	@Override
	public void onClick(View v) {
		// Only new timers use this tag. The on timer's Remark3 wins over the off timer's. For
		// example, if only the off timer exists and the user adds the on timer, the new on timer
		// gets the off timer's Remark3, so both sides share one tag.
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
		// The 24-hour view makes getCurrentHour read 0 to 23 directly.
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
				// The off side is chosen only when which is 0. Every other value goes to the on
				// branch.
				if (which == 0) {
					if (timerOff != null) {
						// Only the date and time of the existing schedinfo are overwritten. Its
						// repeat fields and id are kept, and ctrlinfo is sent unchanged with the
						// modify command.
						filTimerTask1(timeP, timerOff.schedinfo, timerOff.ctrlinfo.id);
						CMD89_ModifyGroupTimer cmd89 = new CMD89_ModifyGroupTimer(
								myGroupInfo.groupId,timerOff.schedinfo, timerOff.ctrlinfo, 0,
								null, null);
						PublicCmdHelper.getInstance().sendCmd(cmd89);
					} else {
						// 新建定时
						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  " + GlobalData.selected);

						DeviceStatus deviceStatus = new DeviceStatus();

						// A new off timer carries power false; the on branch below builds the same
						// command with power true.
						deviceStatus.setPower(false);

						TimerTask schedinfo = new TimerTask();
						// filTimerTask ignores the id argument and resets the repeat fields, so
						// the copy below must come after it.
						filTimerTask(timeP, schedinfo, myGroupInfo.groupId);

						// This reads the field directly rather than through getRepeatParameters,
						// so defaults are copied only if the getter was called earlier.
						if (repeatParameters != null) {
							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD85_AddGroupTimer cmd85 = new CMD85_AddGroupTimer(
								myGroupInfo.groupId, schedinfo, deviceStatus, 0,
								null, null);
						PublicCmdHelper.getInstance().sendCmd(cmd85);
					}
				} else {
					if (timerOn != null) {
						filTimerTask1(timeP, timerOn.schedinfo, timerOn.ctrlinfo.id);
						CMD89_ModifyGroupTimer cmd89 = new CMD89_ModifyGroupTimer(
								myGroupInfo.groupId,timerOn.schedinfo, timerOn.ctrlinfo, 0,
								null, null);
						PublicCmdHelper.getInstance().sendCmd(cmd89);
					} else {
						// 新建定时
						GlobalData.selected = 0;
						System.out.println("GlobalData.selected:  " + GlobalData.selected);

						DeviceStatus deviceStatus = new DeviceStatus();

						deviceStatus.setPower(true);

						TimerTask schedinfo = new TimerTask();
						filTimerTask(timeP, schedinfo, myGroupInfo.groupId);

						if (repeatParameters != null) {
							schedinfo.repeated = repeatParameters.repeated;
							schedinfo.day = repeatParameters.day;
							schedinfo.repeatTime = repeatParameters.repeatTime;
						}
						schedinfo.Remark3 = uuid;

						CMD85_AddGroupTimer cmd85 = new CMD85_AddGroupTimer(
								myGroupInfo.groupId, schedinfo, deviceStatus, 0,
								null, null);
						PublicCmdHelper.getInstance().sendCmd(cmd85);
					}
				}

				timerDialog.dismiss();
			}
		});

		// The pickers start at the stored time of the timer being edited (off for which 0, on
		// otherwise) if it exists, otherwise at the current time.
		Date temp = null;
		// The final delete-button visibility comes from the second check further down, which tests
		// only whether the timer exists.
		TimerInfo edited = which == 0 ? timerOff : timerOn;
		if (edited != null && edited.schedinfo != null) {
			btn_delete.setVisibility(View.VISIBLE);
			temp = TimerHelper.getDateByTimerTask(edited.schedinfo);
		} else {
			btn_delete.setVisibility(View.INVISIBLE);
			temp = new Date(System.currentTimeMillis());
		}
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year. getMonth is
		// zero-based, as DatePicker.init expects.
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
	 * The date is always today's date from the clock, and the date picker is never read; only hour
	 * and minute come from the time picker. Time.month is zero-based, so in March it is 2 and the
	 * stored month is "3".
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
	 * This does the same as filTimerTask but leaves repeatOption and repeatTime untouched, so an
	 * edited timer keeps its repeat setup.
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
		// The button labelled ok is registered as the negative button, and only that button
		// deletes. The positive one, labelled cancel, just closes.
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A timeType other than 0 or 1 sends nothing, although the OK handler
						// treats every non-zero value as the on timer.
						if (timeType == 0) {
							if (timerOff != null) {
								CMD87_DelGroupTimer cmd87 = new CMD87_DelGroupTimer(
										myGroupInfo.groupId,timerOff.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd87);
							} else {
								Toast.makeText(
										context,
										R.string.Donthavesettedtimeroff,
										Toast.LENGTH_SHORT).show();
							}
							// This closes the time dialog again; the delete button has already
							// dismissed it before this dialog opened.
							timerDialog.dismiss();
						} else if (timeType == 1) {
							if (timerOn != null) {
								CMD87_DelGroupTimer cmd87 = new CMD87_DelGroupTimer(
										myGroupInfo.groupId,timerOn.schedinfo.id);
								PublicCmdHelper.getInstance().sendCmd(cmd87);
							} else {
								Toast.makeText(
										context,
										R.string.Donthavesettedtimeron,
										Toast.LENGTH_SHORT).show();
							}
							timerDialog.dismiss();
							// This reset runs only on the on side and only when neither timer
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
