package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a calendar month: what is due, and its first and last day (numbers as text).
 */
public class Monthdata {

	@Expose
	@SerializedName("monthcontent")
	public String monthcontent;

	/**
	 * Days are numbers as text, so parse them before comparing: "10" sorts before "9" as a string.
	 */
	@Expose
	@SerializedName("startday")
	public String startday;

	@Expose
	@SerializedName("endday")
	public String endday;

	public String getMonthcontent() {
		return monthcontent;
	}

	public String getStartday() {
		return startday;
	}

	public String getEndday() {
		return endday;
	}
}
