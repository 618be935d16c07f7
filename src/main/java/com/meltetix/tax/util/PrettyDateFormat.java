/*
 * Decides first by the gap to now in milliseconds, then by calendar day in the default time zone:
 * under a minute, under an hour, the same day, or the previous day. Any other case falls through
 * to SimpleDateFormat with the full pattern.
 */
package com.meltetix.tax.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a recent date relatively: "@" in the first pattern stands for 刚刚, "N分钟前",
 * "今天 HH:mm" or "昨天 HH:mm"; older (or future) dates take the full pattern.
 */
public class PrettyDateFormat extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;
	private final String recentPattern;

	public PrettyDateFormat(String recentPattern, String fullPattern) {
		super(fullPattern);
		this.recentPattern = recentPattern;
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
		// The gap is negative for a future date, which skips every relative branch.
		long diff = System.currentTimeMillis() - date.getTime();
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String relative = null;
		if (diff >= 0 && diff < 60 * 1000L) {
			relative = "刚刚";
		} else if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Whole minutes, rounded down, so a gap of 150000 ms gives 2分钟前.
			relative = diff / (60 * 1000L) + "分钟前";
		} else if (diff >= 0) {
			String time = new SimpleDateFormat("HH:mm").format(date);
			if (sameDay(now, then)) {
				relative = "今天 " + time;
			} else {
				// Moves now back one day so that sameDay tests for yesterday. Calendar.add carries
				// across year ends, and sameDay compares the year as well.
				now.add(Calendar.DAY_OF_YEAR, -1);
				if (sameDay(now, then)) {
					relative = "昨天 " + time;
				}
			}
		}
		if (relative == null) {
			return super.format(date, toAppendTo, pos);
		}
		// Every "@" in recentPattern is replaced, and pos is not updated on this path.
		return toAppendTo.append(recentPattern.replace("@", relative));
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
