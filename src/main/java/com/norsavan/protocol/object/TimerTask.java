/*
 * Holds the settings of one timer schedule: a start time as hour and minute, a list of per-day
 * flags, repeat settings, and several calendar fields kept as strings. Nothing is validated or
 * derived, so each field is stored and printed exactly as given. toString prints every field
 * except weekNumYear, which the long constructor also does not take.
 */
package com.norsavan.protocol.object;

import java.util.List;

/** 定时计划 */
public class TimerTask extends BaseProtocolObject {

	private static final long serialVersionUID = -7070574497580755251L;

	/**年第几周*/
	public String weekNumYear;
	/**计划ID*/
	public String id;
	/**小时*/
	public int hour;
	/**分钟*/
	public int minute;
	/**日表示星期1-星期天*/
	public List<Boolean> day;
	/**是否重复，重复模式勾选，将按照repeatOption指定条件重复模式*/
	public boolean repeated;
	/**是否生效*/
	public boolean enabled;
	/**重复模式*/
	public int repeatOption;
	/**执行次数*/
	public String repeatTime;
	/**间隔时间*/
	public String repeatGap;
	/**月表示一月31日*/
	public String date;
	/**月，表示一年12个月*/
	public String month;
	/**年*/
	public String year;
	/**月第几周，表示一月第一周*/
	public String weekNumMonthly;
	/**年第几天，表示一年第一天*/
	public String dayNumYear;
	/**
	 * Remark1 to Remark5 are free strings with no meaning given here; they are stored and printed
	 * unchanged.
	 */
	public String Remark1;
	public String Remark2;
	public String Remark3;
	public String Remark4;
	public String Remark5;

	/**
	 * Leaves hour, minute and repeatOption at 0, both booleans false and every reference null.
	 */
	public TimerTask() {
		super();
	}
	
	/**
	 * All 19 arguments are positional, and many neighbouring ones are Strings (repeatTime,
	 * repeatGap, date, month, year and others), so a swapped pair still compiles; check the order
	 * at each call. weekNumYear stays null.
	 */
	public TimerTask(String id, int hour, int minute, List<Boolean> day,
			boolean repeated, boolean enabled, int repeatOption,
			String repeatTime, String repeatGap, String date, String month,
			String year, String weekNumMonthly, String dayNumYear,
			String remark1, String remark2, String remark3, String remark4,
			String remark5) {
		super();
		this.id = id;
		this.hour = hour;
		this.minute = minute;
		// The day list is kept by reference, so the caller and this task share any later change to
		// it.
		this.day = day;
		this.repeated = repeated;
		this.enabled = enabled;
		this.repeatOption = repeatOption;
		this.repeatTime = repeatTime;
		this.repeatGap = repeatGap;
		this.date = date;
		this.year = year;
		this.month = month;
		this.weekNumMonthly = weekNumMonthly;
		this.dayNumYear = dayNumYear;
		Remark1 = remark1;
		Remark2 = remark2;
		Remark3 = remark3;
		Remark4 = remark4;
		Remark5 = remark5;
	}

	@Override
	public String toString() {
		// weekNumYear is left out of this text; day prints in list form, for example [true, false,
		// true].
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append("id:").append(id);
		sb.append(", year:").append(year);
		sb.append(", month:").append(month);
		sb.append(", date:").append(date);
		sb.append(", hour:").append(hour);
		sb.append(", minute:").append(minute);
		sb.append(", day:").append(day);
		sb.append(", repeated:").append(repeated);
		sb.append(", enabled:").append(enabled);
		sb.append(", repeatOption:").append(repeatOption);
		sb.append(", repeatTime:").append(repeatTime);
		sb.append(", repeatGap:").append(repeatGap);
		sb.append(", weekNumMonthly:").append(weekNumMonthly);
		sb.append(", dayNumYear:").append(dayNumYear);
		sb.append(", Remark1:").append(Remark1);
		sb.append(", Remark2:").append(Remark2);
		sb.append(", Remark3:").append(Remark3);
		sb.append(", Remark4:").append(Remark4);
		sb.append(", Remark5:").append(Remark5);
		sb.append(")");
		return sb.toString();
	}

}
