package com.jalvenor.bean;

/**
 * One time slot of a booking day as the server sends it: times "HH:mm:ss", the count as text.
 */
public class BookingTimeRemain {

	private String tid;

	/**
	 * "HH:mm:ss" is zero-padded, so times compare correctly as text.
	 */
	private String start_time;

	private String stop_time;

	/**
	 * The count is text, so parse it before comparing: "10" sorts before "9" as a string.
	 */
	private String remain_count;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStop_time() {
		return stop_time;
	}

	public void setStop_time(String stop_time) {
		this.stop_time = stop_time;
	}

	public String getRemain_count() {
		return remain_count;
	}

	public void setRemain_count(String remain_count) {
		this.remain_count = remain_count;
	}
}
