/*
 * Formats and classifies timestamps relative to the current local day and builds Chinese
 * relative-time labels from them. One eagerly created instance is shared through getIns, and it
 * holds a single SimpleDateFormat field that getTheDate replaces on every call. isToday,
 * isYesterday and isLongTimeAgo measure distance from getTodayZeroTimestamp, the local midnight
 * taken from Calendar, and getTime builds its labels on those checks. collectedTime and
 * getTimeByDesc take seconds, while the other methods take milliseconds.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZTimeUtil {

	private SimpleDateFormat sdf;
	/**
	 * Created when the class loads, so getIns only rebuilds it if the field has been set to null.
	 */
	private static ZTimeUtil ins = new ZTimeUtil();
	private final static String TAG = ZTimeUtil.class.getSimpleName();
	private ZTimeUtil() {
	}
	
	public static ZTimeUtil getIns() {
		if(ins == null) ins = new ZTimeUtil();
		return ins;
	}
	
	/**
	 * 获取当前的时间戳
	 * @return
	 */
	public long getCurTimestamp() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 获取当前日期  如 2016-6-6/23:00、 [自定义]
	 * @param format DataFormat.[XX]
	 * @return
	 */
	public String getCurDate(String format) {
		return getTheDate(getCurTimestamp(), format);
	}
	
	/**
	 * 获取指定时间戳的日期 如 2016-6-6/23:00、 [自定义]
	 * @param timeStamp
	 * @param format
	 * @return
	 */
	public String getTheDate(long timeStamp,String format) {
		// A new formatter is built on every call and stored in the shared field; Locale.CHINA
		// fixes the language of any month or weekday names in the pattern.
		sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(timeStamp);
	}
	
	/**
	 * 获取指定日期的时间戳
	 * @return
	 */
	public long getTheDateTimestamp(Date date){
		return date == null ? 0L : date.getTime();
	}

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
	private static final int SECONDS_IN_DAY = 60 * 60 * 24;
	/**
	 * Pairs 24 hours or more apart are rejected first. Otherwise toDay compares day numbers
	 * shifted into local time, so the split falls at local midnight: in UTC+8, 23:30 and 00:30 the
	 * next morning are one hour apart but get different day numbers.
	 */
	public boolean isSameDayOfMillis(final long ms1, final long ms2){
		final long interval = ms1 - ms2;
		return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY
				&& toDay(ms1) == toDay(ms2);
	}

	/**
	 * 获取今天零点的时间戳
	 * @return
	 */

	public long getTodayZeroTimestamp() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return getTheDateTimestamp(calendar.getTime());
	}


	/**
	 * Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
	 * IllegalArgumentException otherwise. The result is the instant in the string, which is
	 * midnight only if the string says 00:00:00.
	 */
	public long getTodayZeroTimestamp(String date) {
		return Timestamp.valueOf(date).getTime();
	}

	public long getTodayZeroTimestamp1() {
		Date now = new Date();
		// Shifts to local time by the raw zone offset, truncates to local midnight, then shifts
		// back to UTC milliseconds. Daylight saving is not applied.
		long local = now.getTime() + TimeZone.getDefault().getRawOffset();
		return local - local % MILLIS_IN_DAY - TimeZone.getDefault().getRawOffset();
	}

	/**
	 * The zone offset for that instant, including daylight saving, is added before integer
	 * division, so the result counts local days.
	 */
	private long toDay(long ms) {
		ms += TimeZone.getDefault().getOffset(ms);
		return ms / MILLIS_IN_DAY;
	}

	/**
	 * 判断是否是今天
	 * @param ms
	 * @return
	 */
	public boolean isToday(final long ms) {
		// Today is the half-open range from midnight up to midnight plus 24 hours.
		final long interval = ms - getTodayZeroTimestamp();
		return interval >= 0L && interval < MILLIS_IN_DAY;
	}

	/**
	 * 判断是否是昨天
	 * @param ms
	 * @return
	 */
	public boolean isYesterday(final long ms) {
		final long interval = ms - getTodayZeroTimestamp();
		// Yesterday is the 24 hours before today's midnight, with midnight itself counted as
		// today.
		return interval < 0L && interval >= -1L * MILLIS_IN_DAY;
	}

	/**
	 * 判断是否是更早
	 * @param ms
	 * @return
	 */
	public boolean isLongTimeAgo(final long ms) {
		final long interval = ms - getTodayZeroTimestamp();
		// Future times are never counted here, only times before yesterday's midnight.
		return interval < -1L * MILLIS_IN_DAY;
	}
	public class DataFormat{
		public final static String One          = "yyyy-MM-dd HH:mm:ss";
		public final static String Two          = "yyyy年MM月dd日 HH时mm分ss秒";
		public final static String Three          = "yyyy/MM/dd";
		public final static String Four         = "HH:mm:ss";

	}
	public void init(Context mContext) {}
	public String collectedTime(long storeTime){

		Calendar calendar = Calendar.getInstance();

		// storeTime is in seconds, so it is scaled to ms and the difference back to seconds. The
		// count runs to today's midnight, so a value of zero or below means today. Example: stored
		// 30 hours before midnight gives 108,000, which is above 86,400 and within 172,800, so the
		// label is 前天.
		long pastTime = (getTodayZeroTimestamp() - storeTime * 1000L) / 1000L;
		String specialTime;
		if (pastTime <= 0) {
			specialTime = "今天";
		} else if (pastTime <= SECONDS_IN_DAY) {
			specialTime = "昨天";
		} else if (pastTime <= 2 * SECONDS_IN_DAY) {
			specialTime = "前天";
		} else if (pastTime <= 7 * SECONDS_IN_DAY) {
			// Rounds up. pastTime 200,000 gives (200,000 + 86,399) / 86,400 = 3, so the label is
			// 3天前.
			specialTime = (int) ((pastTime + SECONDS_IN_DAY - 1) / SECONDS_IN_DAY) + "天前";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd", Locale.getDefault());
			storeTime *= 1000L;
			specialTime = sdf.format(storeTime);
			// The first four characters are the year, and matching the current year drops it from
			// the label.
			if (specialTime.substring(0, 4).equals(calendar.get(Calendar.YEAR) + "")) {
				specialTime = sdf2.format(storeTime);
			}
		}
		return specialTime;

	}




	public String getTimeByDesc(long storeTime){

		Calendar calendar = Calendar.getInstance();

		long time = System.currentTimeMillis();
		// Unlike collectedTime, this counts from now, and future stamps give a negative value that
		// also reads 刚刚.
		long pastTime = (time - storeTime * 1000L) / 1000L;
		String specialTime;
		if (pastTime < 60) {
			specialTime = "刚刚";
		} else if (pastTime >= 60 && pastTime < 60 * 60) {
			specialTime = (int) (pastTime / 60) + "分钟前";
		} else if (pastTime >= 60 * 60 && pastTime < 24 * 60 * 60) {
			specialTime = (int) (pastTime / (60 * 60)) + "小时前";
		} else if (pastTime >= 24 * 60 * 60 && pastTime < 15 * 24 * 60 * 60) {
			// Truncating division covers 1 to 14 days; from 15 days on a date is shown.
			specialTime = (int) (pastTime / (24 * 60 * 60)) + "天前";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd", Locale.getDefault());
			storeTime *= 1000L;
			specialTime = sdf.format(storeTime);
			if (specialTime.substring(0, 4).equals(calendar.get(Calendar.YEAR) + "")) {
				specialTime = sdf2.format(storeTime);
			}
		}
		return specialTime;

	}

	public String getTime(long time) {
		java.sql.Date currentTime=new java.sql.Date(getCurTimestamp());
		java.sql.Date date = new java.sql.Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.getDefault());
		SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm ",Locale.getDefault());
		String md=sdf.format(time);
		// The first two characters of HH:mm are the hour, 00 to 23.
		int hour= Integer.parseInt(md.substring(0, 2));
		// Today and yesterday are judged against local midnight, so month and year count too.
		if(isToday(time)){
			String result="";
			if(hour<6){
				result="凌晨"+" "+md;
			}else if(hour<12){
				result="早上"+" "+md;
			}else if(hour<18){
				result="下午"+" "+md;
			}else{
				result="晚上"+" "+md;
			}
			return String.valueOf(result);
		}else if(isYesterday(time)){
			return String.valueOf("昨天");
		}else if(currentTime.getDay()-date.getDay()>0 && time >= getTodayZeroTimestamp() - 7 * MILLIS_IN_DAY){
			if(date.getDay()==1){
				return String.valueOf("周一");
			}else if(date.getDay()==2){
				return String.valueOf("周二");
			}else if(date.getDay()==3){
				return String.valueOf("周三");
			}else if(date.getDay()==4){
				return String.valueOf("周四");
			}else if(date.getDay()==5){
				return String.valueOf("周五");
			}else if(date.getDay()==6){
				return String.valueOf("周六");
			}else{
				return String.valueOf("周日");
			}
		}else{
			// getYear is counted from 1900 for both dates, so they compare directly; getMonth is
			// 0-based, hence the +1.
			if(currentTime.getYear()==date.getYear()){
				return String.valueOf(date.getMonth()+1)+String.valueOf("月")+date.getDate()+String.valueOf("日");
			}else
				return sdf5.format(time);
		}
	}
}
