package com.jalvenor.bean;

/**
 * Tickets drawn today in one ten-minute slot: hour and minute as plain decimal strings ("8", "0").
 */
public class TodayTicketInfo {

	/**
	 * hour and minute are unpadded text, so sort them as numbers: "10" sorts before "8" as text.
	 */
	private String hour;

	private String minute;

	private int count;

	public TodayTicketInfo(String hour, String minute, int count) {
		this.hour = hour;
		this.minute = minute;
		this.count = count;
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Only count can change after construction, so a slot can be tallied later.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
