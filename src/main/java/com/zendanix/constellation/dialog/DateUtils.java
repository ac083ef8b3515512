/*
 * Static helpers that convert between Unix seconds, milliseconds and date strings in the default
 * time zone, and build relative labels such as minutes or days ago. Methods that take seconds
 * multiply by 1000 before formatting, and date2TimeStamp divides by 1000 after parsing.
 * changeDataStamp chains both directions to cut a timestamp down to its day. Each call builds its
 * own SimpleDateFormat, so calls share no formatter state.
 */
package com.zendanix.constellation.dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Pattern for date-only strings, used as the default by the day-level helpers below.
	 */
	public static String DATA_FORMAT = "yyyy-MM-dd";
	
	public static String DATATIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * 时间戳转化成日期
	 * @param timeStamp
	 * @param format
	 * @return
	 */
	public static String timeStamp2Date(long timeStamp, String format) {
		// Zero or negative seconds give an empty string rather than a 1970 date.
		if (timeStamp <= 0) {
			return "";
		}
		if (format == null || format.isEmpty())
			format = DATATIME_FORMAT;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(timeStamp * 1000));
	}
	
	/**
	 * 日期转化成时间戳
	 * @param date
	 * @param format
	 * @return 从1970-01-01 00:00:00 到指定时间的秒数
	 */
	public static long date2TimeStamp(String date, String format) {
		// Any exception, such as an unparseable string or a null format, is printed and the method
		// returns -1.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.parse(date).getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取当前时间的时间戳
	 * @return
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	
	/**
	 * 获得当天时间的时间戳
	 * @return
	 */
	public static long changeDataStamp(long timeStamp) {
		// Formatting to yyyy-MM-dd drops the time of day, so parsing it back yields the seconds at
		// local midnight of that day; a non-positive input becomes an empty string and ends as -1.
		String data = timeStamp2Date(timeStamp, DATA_FORMAT);
		return date2TimeStamp(data, DATA_FORMAT);
	}
	
	public static String getYestoryDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
		return sdf.format(calendar.getTime());
	}
	
	public static String getTodayDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
		return sdf.format(new Date());
	}
	
	public static String getTodayDateTime(){
		SimpleDateFormat sdf = new SimpleDateFormat(DATATIME_FORMAT);
		return sdf.format(new Date());
	}
	
	public static String getTime(long timeStamp){
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATATIME_FORMAT);
		String dateTime = sdf.format(timeStamp * 1000);
		// The space in DATATIME_FORMAT separates date from time, so the second piece is the
		// HH:mm:ss part.
		String[] dateAndTime = dateTime.split("\\s");
		if(dateAndTime.length > 1)
			time = dateAndTime[1];
		return time;
	}

	
	/**
	 * 根据传入的时间戳转化当前时间与当前时间差
	 * @param timeStamp
	 * @return
	 */
	public static String convertTimeToFormat(long timeStamp) {
		long curTime = System.currentTimeMillis() / 1000;
		// A negative value means the stamp lies in the future, and it falls through to the final
		// branch.
		long time = curTime - timeStamp;

		// Buckets use 30-day months and 360-day years; for example 7200 s gives 7200/3600 =
		// "2小时前", and 5,184,000 s gives 60 days / 30 = 2 months.
		if (time < 60 && time >= 0) {
			return "刚刚";
		} else if (time >= 60 && time < 3600) {
			return time / 60 + "分钟前";
		} else if (time >= 3600 && time < 3600 * 24) {
			return time / 3600 + "小时前";
		} else if (time >= 3600 * 24 && time < 3600 * 24 * 30) {
			return time / 3600 / 24 + "天前";
		} else if (time >= 3600 * 24 * 30 && time < 3600 * 24 * 30 * 12) {
			return time / 3600 / 24 / 30 + "个月前";
		} else if (time >= 3600 * 24 * 30 * 12) {
			return time / 3600 / 24 / 30 / 12 + "年前";
		} else {
			return "刚刚";
		}
	}
	/**
	 * 根据传入的时间戳转化当前时间与当前时间差
	 * @param timeStamp
	 * @return
	 */
	public static String timeStampToFormat(long timeStamp) {
		long curTime = System.currentTimeMillis() / 1000;
		long time = curTime - timeStamp;
		// Whole elapsed minutes as text, truncated, so 150 s gives "2"; future stamps give zero or
		// a negative number.
		return "" + time / 60;
	}
	
	
	public static int getYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            需要检测的时间数
	 * @param format
	 *            格式化字符串
	 * @return 格式化后的时间
	 */
	public static String formatDate(long date, String format) {
		// Here date is in milliseconds, unlike timeStamp2Date, which takes seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}
	
	/**
	 * 格式化日期 yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String formatDate(long date){
		return formatDate(date, DATA_FORMAT);
	}
	
	/**
	 * 格式化日期 yyyy-MM-dd HH:mm:ss
	 * @param date
	 * @return
	 */
	public static String formatDateTime(long date) {
		return formatDate(date, DATATIME_FORMAT);
	}

	/**
	 * 格式化从1970-01-01 00:00:00起的秒数
	 * 
	 * @param date
	 * @return
	 */
	//yyyy-MM-dd
	public static String secondFormatDate(long date) {
		// Converts seconds to the milliseconds that formatDate expects.
		long milliisecond = date * 1000;
		return formatDate(milliisecond);
	}
	//yyyy-MM-dd HH:mm:ss
	public static String secondFormatDateTime(long date) {
		long milliisecond = date * 1000;
		return formatDateTime(milliisecond);
	}

	/**
	 * 格式化当前日期
	 */
	public static String formatDate() {
		return formatDate(System.currentTimeMillis());
	}
	
	public static String formatDateTime() {
		return formatDateTime(System.currentTimeMillis());
	}
	
	public static void main(String[] args) {
		// Demo run that prints the current stamp, its day string and the midnight stamp from
		// changeDataStamp.
		long timeStamp = getTimeStamp();
		long dataStamp = changeDataStamp(timeStamp);
		System.out.println("timeStamp " + timeStamp);
		String data = timeStamp2Date(timeStamp, DATA_FORMAT);
		System.out.println("changeDataStamp data " + data);
		System.out.println("dataStamp " + dataStamp);
	}
}
