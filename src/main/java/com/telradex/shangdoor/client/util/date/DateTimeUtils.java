/*
 * Static helpers that format epoch milliseconds and parse "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"
 * strings, using the shared SimpleDateFormat constants with the default locale and time zone.
 * Parse failures are handled differently by each method. getDate, dateFormat and dateFormatForDate
 * return null, getDatelong returns 0, and dayForWeek throws the exception.
 */
package com.telradex.shangdoor.client.util.date;

import android.net.ParseException;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat IM_DATE_FORMAT_DATE = new SimpleDateFormat("MM-dd");
	public static final SimpleDateFormat IM_TIME_FORMAT_DATE = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT_CHINESE = new SimpleDateFormat("yyyy年MM月dd日");
	public static final SimpleDateFormat IM_DATE_FORMAT_DATE_AND_TIME = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat Min_TIME_FORMAT_DATE = new SimpleDateFormat("mm分ss秒");

	/**
	 * 获取日期
	 * @param timeInMillis
	 * @param formatter
	 * @return
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat formatter) {
		Date date = new Date(timeInMillis);
		return formatter.format(date);
	}

	/**
	 * 获取当前时和分
	 * @return
	 */
	public static String getTimeForHMS(long timeInMillis) {
		Date date = new Date(timeInMillis);
		return IM_TIME_FORMAT_DATE.format(date);
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getCurDateTime() {
		Date date = new Date(System.currentTimeMillis());
		return DEFAULT_DATE_FORMAT.format(date);
	}

	/**
	 * 将字符串转化为Date类型
	 * @param date
	 * @return
	 */
	public static Date getDate(String date){
		// Both android.net.ParseException and java.text.ParseException are caught, and either one
		// ends in a null return.
		try {
			return DATE_FORMAT_DATE.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getCurDate() {
		Date date = new Date(System.currentTimeMillis());
		return DATE_FORMAT_DATE.format(date);
	}
	/**
	 * 获取日期
	 * @param timestamp
	 * @return
	 */
	public static String getTime(long timestamp) {
		// A timestamp from today gives the "HH:mm" form; any other day gives the "MM-dd" form,
		// which has no year.
		if (DateUtils.isToday(timestamp)) {
			return getTime(timestamp, IM_TIME_FORMAT_DATE);
		} else {
			return getTime(timestamp, IM_DATE_FORMAT_DATE);
		}
	}

	/**
	 * 获取当前时间 long型
	 * @return
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前时间 string型
	 * @return
	 */
	public static String getCurrentTimeInString() {
		// The current time is always today, so this returns the "HH:mm" form.
		return getTime(getCurrentTimeInLong());
	}
	/**
	 * 获取当前时间 string型
	 * @return
	 */
	public static String getCurrentTimeInString(SimpleDateFormat formatter) {
		return getTime(getCurrentTimeInLong(), formatter);
	}

	/**
	 * 将日期字符串转为带时分秒的时间字符串
	 * @return
	 */
	public static String dateFormat(String date) {
		String str = null;
		try {
			// Only the date part is parsed, so the output always ends in 00:00:00.
			// DateFormat.parse also ignores any text after the date.
			str = DEFAULT_DATE_FORMAT.format(DATE_FORMAT_DATE.parse(date));
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 将日期字符串规范为yyyy-MM-dd格式
	 * @return
	 */
	public static String dateFormatForDate(String date) {
		String str = null;
		try {
			// Parsing and then formatting again normalises the input; for example, a one-digit
			// month or day comes back padded with a zero.
			str = DATE_FORMAT_DATE.format(DATE_FORMAT_DATE.parse(date));
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static int dayForWeek(String pTime) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(DATE_FORMAT_DATE.parse(pTime));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
		// Sunday and 6 for Saturday.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 获取日期
	 * @param pTime
	 * @param formatter
	 * @return
	 */
	public static String getStrTime(String pTime, SimpleDateFormat formatter) {
		// pTime must be decimal epoch milliseconds; anything else makes Long.valueOf throw a
		// NumberFormatException that is not caught here.
		Long timeInMillis = Long.valueOf(pTime);
		Date date = new Date(timeInMillis);
		return formatter.format(date);
	}

	public static long getDatelong(String date) {
		java.util.Date d = null;
		try {
			d = DEFAULT_DATE_FORMAT.parse(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
			// A failed parse returns 0, which cannot be told apart from the epoch itself.
			return 0;
		}
		return d.getTime();
	}

}
