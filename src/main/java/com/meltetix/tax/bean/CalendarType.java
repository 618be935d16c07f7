package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One region of the tax calendar: its id asks for the region's entries, its name is shown.
 */
public class CalendarType {

	/**
	 * The JSON keys are fixed by SerializedName, so the field names can change but the key strings
	 * cannot.
	 */
	@Expose
	@SerializedName("id")
	public String id;

	@Expose
	@SerializedName("area")
	public String area;

	public String getId() {
		return id;
	}

	public String getArea() {
		return area;
	}
}
