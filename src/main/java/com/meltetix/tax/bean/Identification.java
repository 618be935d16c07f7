/*
 * Gson-mapped record of three strings read from the upper-case JSON keys ZSXM_MC, ZSPM_MC and
 * SBQXR_MC, with plain accessors.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Identification {
	/**
	 * Gson matches keys case-sensitively, so this field fills only from "ZSXM_MC" and not from a
	 * mixed-case key.
	 */
	@Expose
    @SerializedName("ZSXM_MC")
	public String zsxm_mc;
	@Expose
    @SerializedName("ZSPM_MC")
	public String zspm_mc;
	@Expose
    @SerializedName("SBQXR_MC")
	public String sbqxr_mc;
	
	public String getZsxm_mc() {
		return zsxm_mc;
	}
	public void setZsxm_mc(String zsxm_mc) {
		this.zsxm_mc = zsxm_mc;
	}
	public String getZspm_mc() {
		return zspm_mc;
	}
	public void setZspm_mc(String zspm_mc) {
		this.zspm_mc = zspm_mc;
	}
	public String getSbqxr_mc() {
		return sbqxr_mc;
	}
	public void setSbqxr_mc(String sbqxr_mc) {
		this.sbqxr_mc = sbqxr_mc;
	}
	
	
}
