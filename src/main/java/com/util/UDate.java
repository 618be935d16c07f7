/*
 * Static helpers that convert between Date and formatted strings and compute non-negative
 * millisecond differences between two times. A new SimpleDateFormat is made on each call, so
 * threads never share a formatter.
 */
package com.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UDate {

	/**
	 * 字符串到时间
	 * 
	 * @param strDate
	 *            yyyy-MM-dd'T'HH:mm:ssZZ
	 * @return
	 */

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match. ZZ takes an RFC 822 zone such as +0800.
		Date strtodate = formatter.parse(strDate, pos);

		return strtodate;
	}

	/**
	 * 时间 Date 转字符串String yyyy-MM-dd HH:mm:ss
	 * 
	 * @param date
	 * @return
	 */
	public static String dateToStr(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = formatter.format(date);
		return s;
	}

	public static String dateToStr2(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		String s = formatter.format(date);
		return s;
	}

	/**
	 * 计算两个时间的差时间
	 * 
	 * @param startTime
	 * @param nowTime
	 * @return 差值毫秒数
	 */
	public static long getTimeDiff(long startTime, long nowTime) {
		// Negative differences are clamped to zero. For example, start 3000 and now 5000 give
		// 2000, while start 5000 and now 3000 give 0.
		long diff = nowTime > startTime ? nowTime - startTime : 0;
		return diff;
	}

	/**
	 * 时间 Date
	 * 
	 * @param startTime
	 * @param nowTime
	 * @return 差值毫秒数
	 */
	public static long getTimeDiff(Date startTime, Date nowTime) {
		// Equal dates are not before each other, so they also give 0.
		long diff = startTime.before(nowTime) ? nowTime.getTime() - startTime.getTime() : 0;
		return diff;
	}

	/**
	 * 计算两个时间的差时间
	 * 
	 * @param startTime
	 * @param nowTime
	 * @return 差值毫秒数
	 */
	public static long getTimeDiff(String startTime, String nowTime) {
		// If either string fails to parse, strToDate returns null and the call below throws
		// NullPointerException.
		Date start_time = strToDate(startTime);
		Date now_time = strToDate(nowTime);
		long diff = start_time.before(now_time) ? now_time.getTime() - start_time.getTime() : 0;
		return diff;
	}

	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

}
