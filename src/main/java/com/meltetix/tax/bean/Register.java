/*
 * Gson-mapped pair of strings from the JSON keys XM and RYLX_MC, with plain accessors.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Register {
	@Expose
    @SerializedName("XM")
	public String XM;
	@Expose
    @SerializedName("RYLX_MC")
	public String RYLX_MC;
	public String getRYLX_MC() {
		return RYLX_MC;
	}
	/**
	 * Parameter rYLX_MC differs from the field by case, so the assignment targets the field.
	 */
	public void setRYLX_MC(String rYLX_MC) {
		RYLX_MC = rYLX_MC;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	
}
