/*
 * Callback for a calendar cell click, receiving the cell's attribute, text and a flag.
 */
package com.widget.calendar;

/**
 * 日历cell点击回调接口
 * 
 */
public interface ICalendarCellClickCallBack {

	void onCalendarCellClick(String cellAtt, String cellText, boolean isFlag);

}
