package com.syronia;

import java.util.Date;

/**
 * A bookable time slice of the chosen day: start and end, its slot id and the places left.
 */
public class TimeSliceBookInfo {

	/**
	 * The setters store the given Date objects and the getters return the same instances, so a
	 * caller's change to one shows here.
	 */
	private Date startTime;

	private Date endTime;

	private String tid;

	/**
	 * Places left in this slice.
	 */
	private int remainCount;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}
}
