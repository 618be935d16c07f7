/*
 * Gson-mapped pair of a month string and its list of Monthdata entries, read from the JSON keys
 * "month" and "monthdata".
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarInfo {
    @Expose
    @SerializedName("month")
    public String month;
	
    /**
     * Bound to the key "monthdata", not the field name, so renaming this field leaves the JSON
     * format unchanged.
     */
    @Expose
    @SerializedName("monthdata")
    public List<Monthdata> list_month;
    
    
    
    
    
    /**
     * Gson fills fields by reflection and never calls this two-argument constructor; it serves
     * code that builds instances directly.
     */
    public CalendarInfo(String month, List<Monthdata> list_month) {
		super();
		this.month = month;
		this.list_month = list_month;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<Monthdata> getList_month() {
		return list_month;
	}

	public void setList_month(List<Monthdata> list_month) {
		this.list_month = list_month;
	}



}
