/*
 * Gson-mapped trio of strings read from the mixed-case keys Zspm_mc, Zsxm_mc and Sbqxr_mc.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quota {

	/**
	 * These keys differ in case from the all-caps keys in Identification, and Gson does not treat
	 * the two spellings as the same key.
	 */
	@Expose
    @SerializedName("Zspm_mc")
	public String Zspm_mc;
	@Expose
    @SerializedName("Zsxm_mc")
	public String Zsxm_mc;
	@Expose
    @SerializedName("Sbqxr_mc")
	public String Sbqxr_mc;
	
	public String getZspm_mc() {
		return Zspm_mc;
	}
	/**
	 * The parameter differs from the field only in its first letter, so the assignment hits the
	 * field without this.
	 */
	public void setZspm_mc(String zspm_mc) {
		Zspm_mc = zspm_mc;
	}
	public String getZsxm_mc() {
		return Zsxm_mc;
	}
	public void setZsxm_mc(String zsxm_mc) {
		Zsxm_mc = zsxm_mc;
	}
	public String getSbqxr_mc() {
		return Sbqxr_mc;
	}
	public void setSbqxr_mc(String sbqxr_mc) {
		Sbqxr_mc = sbqxr_mc;
	}
	
	
}
