/*
 * Sorts and compares socket timers. It filters a list of TimerInfo by the DeviceStatus in each
 * ctrlinfo, either by which socket ways it controls or by whether its first power entry turns
 * power on or off. It then picks the earliest or latest entry by turning each schedinfo into a
 * Date in the current year. getPairTimerInfoList pairs on-timers with off-timers that share the
 * same schedinfo.Remark3. The four SimpleDateFormat fields are shared static instances for callers
 * that format or parse timer times.
 */
package com.dorbevik.SmartSocket.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.DeviceStatus;
import com.dorbevik.SmartSocket.entity.PairTimerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerHelper {
	
	/**
	 * Fourteen-digit compact timestamp pattern: four-digit year, then month, day, hour, minute and
	 * second, with no separators.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat format1 = new SimpleDateFormat(
			"yyyyMMddHHmmss");
 
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat format2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat format3 = new SimpleDateFormat(
			"MM-dd HH:mm");
	
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat format4 = new SimpleDateFormat(
			"HH:mm");


	
	

	/**
	 * 获取只控制某一路插座的定时数组
	 * @param way 插座的第几路
	 * @param tinfos 定时的全量数组，其中的 ctrlinfo 需要转换为 DeviceStatus 来使用
	 * @return
	 */
	public static List<TimerInfo> getTimerListByWay(int way,List<TimerInfo> tinfos){
		List<TimerInfo> TimerInfos = new ArrayList<TimerInfo>();
		for (TimerInfo tinfo : tinfos) {
			if (tinfo.ctrlinfo instanceof DeviceStatus) {
				// A DeviceStatus whose power list is null stops the whole loop with break, so
				// entries after it are never returned. Entries whose ctrlinfo is some other type
				// are skipped one by one.
				if (((DeviceStatus)tinfo.ctrlinfo).power == null) {
					System.out.println("Timer is null!");
					break;
				}
				if (((DeviceStatus)tinfo.ctrlinfo).power.size() > 0) {
					// An entry must control exactly one way. An entry whose power list covers
					// several ways is left out even if one of them equals way.
					if (((DeviceStatus)tinfo.ctrlinfo).power.size() == 1) {
						if (((DeviceStatus)tinfo.ctrlinfo).power.get(0).way == way) {
							TimerInfos.add(tinfo);
						}
					}
				}else{
					System.out.println("power is null");
				}
			}else{
				continue;
			}
		}
		return TimerInfos;
	}
	
	/**
	 * Keeps entries whose DeviceStatus has exactly four power entries, whatever their on flags
	 * are. A null power list ends the scan here too.
	 */
	public static List<TimerInfo> getTimerListByWay4(List<TimerInfo> tinfos){
		List<TimerInfo> TimerInfos = new ArrayList<TimerInfo>();
		for (TimerInfo tinfo : tinfos) {
			if (tinfo.ctrlinfo instanceof DeviceStatus) {
				if (((DeviceStatus)tinfo.ctrlinfo).power == null) {
					System.out.println("Timer is null!");
					break;
				}
				if (((DeviceStatus)tinfo.ctrlinfo).power.size() > 0) {
					if (((DeviceStatus)tinfo.ctrlinfo).power.size() == 4) {
						TimerInfos.add(tinfo);
					}
				}else{
					System.out.println("power is null");
				}
			}else{
				continue;
			}
		}
		return TimerInfos;
	}
	
	
	/**
	 * 取开启定时器中时间最大的一个
	 * @param tinfos
	 * @return
	 */
	public static TimerInfo getBiggestTimerOn(List<TimerInfo> tinfos){
		// Returns null when no entry turns power on.
		return getBiggestTimerInfo(timerOnsOfTmerInfo(tinfos));
	}

	
	/**
	 * 取关闭定时器中时间最大的一个
	 * @param tinfos
	 * @return
	 */
	public static TimerInfo getBiggestTimerOff(List<TimerInfo> tinfos){
		return getBiggestTimerInfo(timerOffsOfTmerInfo(tinfos));
	}
	
	/**
	 * Builds a Date in the current year from the task's month, date, hour and minute. Seconds and
	 * milliseconds keep the current time's values. For example, month 3, date 15, hour 8 and
	 * minute 30 give March 15 at 08:30 this year.
	 */
	public static Date getDateByTimerTask(TimerTask task1){
		if (task1 == null) {
			return null;
		}else{
			Date date = new Date();
			// Day 1 first, so that a month shorter than today's day does not roll over.
			date.setDate(1);
			// The task's month counts from 1, but Date months count from 0.
			date.setMonth(Integer.valueOf(task1.month)-1);
			date.setDate(Integer.valueOf(task1.date));
			date.setHours(Integer.valueOf(task1.hour));
			date.setMinutes(Integer.valueOf(task1.minute));
			return date;
		}
	}
	
	/**
	 * 一般来说 tinfo中可能不止一个开启定时任务，也可能不止一个插座的定时，因此必须得区分开来。
	 * @param tinfos
	 * @return
	 */
	private static List<TimerInfo> timerOnsOfTmerInfo(List<TimerInfo> tinfos){
		// Sorts an entry by the on flag of its first power entry only. A null power list ends the
		// scan, and an empty list is logged and skipped.
		List<TimerInfo> timerOns = new ArrayList<TimerInfo>();
		for (TimerInfo info : tinfos) {
			if (info.ctrlinfo instanceof DeviceStatus) {
				if (((DeviceStatus)info.ctrlinfo).power == null) {
					System.out.println("Timer is null!");
					break;
				}
				if (((DeviceStatus)info.ctrlinfo).power.size() > 0) {
					if (((DeviceStatus)info.ctrlinfo).power.get(0).on) {
						timerOns.add(info);
					}
				}else{
					System.out.println("power is null");
				}
			}else{
				continue;
			}
		}
		return timerOns;
	}
	
	/**
	 * 一般来说 tinfo中可能不止一个关闭定时任务，也可能不止一个插座的定时，因此必须得区分开来。
	 * @param tinfos
	 * @return
	 */
	private static List<TimerInfo> timerOffsOfTmerInfo(List<TimerInfo> tinfos){
		List<TimerInfo> timerOffs = new ArrayList<TimerInfo>();
		for (TimerInfo info : tinfos) {
			if (info.ctrlinfo instanceof DeviceStatus) {
				if (((DeviceStatus)info.ctrlinfo).power == null) {
					System.out.println("Timer is null!");
					break;
				}
				if (((DeviceStatus)info.ctrlinfo).power.size() > 0) {
					if (!((DeviceStatus)info.ctrlinfo).power.get(0).on) {
						timerOffs.add(info);
					}
				}else{
					System.out.println("power is null");
				}
			}else{
				continue;
			}
		}
		return timerOffs;
	}
	
	/**
	 * 取其中时间最大的一个定时任务
	 * @param TimerInfos
	 * @return
	 */
	private static  TimerInfo getBiggestTimerInfo(List<TimerInfo> TimerInfos){
		// An empty list gives null.
		if (TimerInfos.size() > 0) {
			TimerInfo temp = TimerInfos.get(0);
			for (int i = 1; i < TimerInfos.size(); i++) {
				// The current element is passed as task1, and ties go to task1, so among equal
				// times the later element in the list wins.
				temp = getBiggerTimerTask(TimerInfos.get(i), temp);
			}
			return temp;
		}
		return null;
	}
	
	/**
	 * A null task gives the other one. A task whose schedinfo gives no Date loses. If neither
	 * gives a Date the result is null, and the caller's next comparison then takes the next entry,
	 * because a null task2 returns task1.
	 */
	public static  TimerInfo getBiggerTimerTask(TimerInfo task1,TimerInfo task2){
		if (task1 == null) {
			return task2;
		}else{
			if (task2 == null) {
				return task1;
			}else{
				Date date1 = getDateByTimerTask(task1.schedinfo);
				Date date2 = getDateByTimerTask(task2.schedinfo);

				if (date1 != null) {
					if (date2 != null) {
						return date1.getTime() >= date2.getTime()?task1:task2;
					}else{
						return task1;
					}
				}else{
					if (date2 != null) {
						return task2;
					}else{
						return null;
					}
				}
			}
		}
		
	}
	
	/**
	 * 取开启定时器中时间最小的一个
	 * @param tinfos
	 * @return
	 */
	public static TimerInfo getSmallestTimerOn(List<TimerInfo> tinfos){
		return getSmallestTimerInfo(timerOnsOfTmerInfo(tinfos));
	}
	
	/**
	 * 取关闭定时器中时间最小的一个
	 * @param tinfos
	 * @return
	 */
	public static TimerInfo getSmallestTimerOff(List<TimerInfo> tinfos){
		return getSmallestTimerInfo(timerOffsOfTmerInfo(tinfos));
	}
	
	/**
	 * 取其中时间最小的一个定时任务
	 * @param TimerInfos
	 * @return
	 */
	private static TimerInfo getSmallestTimerInfo(List<TimerInfo> TimerInfos){
		TimerInfo temp = null;
		if (TimerInfos != null) {
			// Holds the list's lock for the whole scan, so other code that locks the same list
			// cannot change it mid-way.
			synchronized (TimerInfos) {
				if (TimerInfos != null) {
					if (TimerInfos.size() > 0) {
						temp = TimerInfos.get(0);
						for (int i = 1; i < TimerInfos.size(); i++) {
							// The current element goes first, but getSmallestTimerTask keeps task2
							// on equal times, so among equal times the earliest element in the
							// list wins.
							temp = getSmallestTimerTask(TimerInfos.get(i), temp);
						}
						return temp;
					}
				}
			}
		}
		return temp;
	}
	public static  TimerInfo getSmallestTimerTask(TimerInfo task1,TimerInfo task2){
		if (task1 == null) {
			return task2;
		}else{
			if (task2 == null) {
				return task1;
			}else{
				Date date1 = getDateByTimerTask(task1.schedinfo);
				Date date2 = getDateByTimerTask(task2.schedinfo);
				
				if (date1 != null) {
					if (date2 != null) {
						return date1.getTime() < date2.getTime()?task1:task2;
					}else{
						return task1;
					}
				}else{
					if (date2 != null) {
						return task2;
					}else{
						return null;
					}
				}
			}
		}
		
	}
	
	/**
	 * 由于可能存进入的Timerinfo一般情况下都不是都是一个固定的数，而且一般情况下都有对应的开启定时任务和关闭定时任务的
	 * 但有时候不是这样的。
	 * @param TimerInfos
	 * @return
	 */
	public static List<PairTimerInfo> getPairTimerInfoList(List<TimerInfo> TimerInfos){
		if (TimerInfos != null) {
			List<PairTimerInfo> temp = new ArrayList<PairTimerInfo>();
			// Each on-timer becomes a pair with the first off-timer that has the same Remark3, or
			// with no off-timer if none matches. Off-timers that match no on-timer are then added
			// as pairs of their own. Example: ons A(r1), B(r2) and offs C(r1), D(r3) give A+C, B
			// alone, D alone.
			List<TimerInfo> tinfoOns = timerOnsOfTmerInfo(TimerInfos);
			List<TimerInfo> tinfoOffs = timerOffsOfTmerInfo(TimerInfos);
			for (int i = 0; i < tinfoOns.size(); i++) {
				TimerInfo ton = tinfoOns.get(i);
				PairTimerInfo pti = new PairTimerInfo();
				pti.setTimerInfoOn(ton);
				for (int j = 0; j < tinfoOffs.size(); j++) {
					TimerInfo toff = tinfoOffs.get(j);
					// Only the first match is taken. One off-timer can go into several pairs if
					// several on-timers share its Remark3.
					if (ton.schedinfo.Remark3.equals(toff.schedinfo.Remark3)) {
						pti.setTimerInfoOff(toff);
						break;
					}
				}
				temp.add(pti);
				Log.w("TimerHelper", "TimerOn uuid is "+ pti.getUuid());
			}
			
			for (int j = 0; j < tinfoOffs.size(); j++) {
				TimerInfo toff = tinfoOffs.get(j);
				PairTimerInfo pti = new PairTimerInfo();
				pti.setTimerInfoOff(toff);
				// Off-timers already paired with some on-timer are not added a second time.
				boolean isMap = false;
				for (int i = 0; i < tinfoOns.size(); i++) {
					TimerInfo ton = tinfoOns.get(i);
					if (ton.schedinfo.Remark3.equals(toff.schedinfo.Remark3)) {
						isMap = true;
						break;
					}
				}
				if (!isMap) {
					Log.w("TimerHelper", "TimerOff uuid is "+ pti.getUuid());
					temp.add(pti);
				}
			}
			
			return temp;
		}
		// A null input gives null, while an empty input gives an empty list.
		return null;
	}
	/**
	 * 判断重复日期是否全部为false，全部为false（或为null）时返回true
	 * @param day
	 * @return
	 */
	public static boolean allFalse(List<Boolean> day){
		// An empty or null list counts as all false.
		if (day != null) {
			for (int i = 0; i < day.size(); i++) {
				if (day.get(i)) {
					return false;
				}
			}
		}
		return true;
	}

	
}
