package com.widget.calendar;

import java.util.Date;

/**
 * Told when the calendar moves on a month, to load the remaining places of the months it now
 * shows.
 */
public interface OnNextMonthCallBack {

	/**
	 * startTimeOfCalendar is 00:00 on the first day of the first month shown. monthsOfCalendar is
	 * how many months are shown from there.
	 */
	void loadRemainCount(Date startTimeOfCalendar, int monthsOfCalendar);
}
