/*
 * Gson-mapped record of six strings, five under upper-case JSON keys and one under the lower-case
 * key qyxysh.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisInfo {
	/**
	 * Fields are public, so code may read or write them directly and bypass the accessors, which
	 * do no checks.
	 */
	@Expose
    @SerializedName("YHZHLB_MC")
	public String YHZHLB_MC;

	@Expose
    @SerializedName("YHHB_MC")
	public String YHHB_MC;
	@Expose
    @SerializedName("YH_MC")
	public String YH_MC;
	@Expose
    @SerializedName("YH_ZH")
	public String YH_ZH;
	@Expose
    @SerializedName("KHR_MC")
	public String KHR_MC;
	/**
	 * Only this key is lower case; Gson fills the field from "qyxysh" exactly and ignores other
	 * casings.
	 */
	@Expose
    @SerializedName("qyxysh")
	public String qyxysh;
	

	
	public String getYHZHLB_MC() {
		return YHZHLB_MC;
	}

	/**
	 * The parameter is yHZHLB_MC with a lower-case first letter, so the bare name YHZHLB_MC on the
	 * left refers to the field.
	 */
	public void setYHZHLB_MC(String yHZHLB_MC) {
		YHZHLB_MC = yHZHLB_MC;
	}

	public String getYHHB_MC() {
		return YHHB_MC;
	}

	public void setYHHB_MC(String yHHB_MC) {
		YHHB_MC = yHHB_MC;
	}

	public String getYH_MC() {
		return YH_MC;
	}

	public void setYH_MC(String yH_MC) {
		YH_MC = yH_MC;
	}

	public String getYH_ZH() {
		return YH_ZH;
	}

	public void setYH_ZH(String yH_ZH) {
		YH_ZH = yH_ZH;
	}

	public String getKHR_MC() {
		return KHR_MC;
	}

	public void setKHR_MC(String kHR_MC) {
		KHR_MC = kHR_MC;
	}

	public String getQyxysh() {
		return qyxysh;
	}

	public void setQyxysh(String qyxysh) {
		this.qyxysh = qyxysh;
	}

}
