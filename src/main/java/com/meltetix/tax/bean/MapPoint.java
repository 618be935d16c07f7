/*
 * Gson-mapped area entry holding a name and a list of PointInfo items.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapPoint {
	@Expose
	@SerializedName("areaname")
	public String areaname;
	/**
	 * Filled from the JSON key "area", not "arealist"; it stays null when the key is absent, since
	 * no default list is set.
	 */
	@Expose
	@SerializedName("area")
	public List<PointInfo> arealist;
	
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public List<PointInfo> getArealist() {
		return arealist;
	}
	public void setArealist(List<PointInfo> arealist) {
		this.arealist = arealist;
	}

	
}
