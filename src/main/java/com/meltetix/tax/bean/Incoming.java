/*
 * Gson-mapped row of nine string fields, each bound to a JSON key spelled like its field name. All
 * nine stay strings, so Gson does no number or date parsing here and any formatting is left to
 * callers.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Incoming {
	@Expose
    @SerializedName("Zsxm_mc")
	public String Zsxm_mc;
	@Expose
    @SerializedName("Zspm_mc")
	public String Zspm_mc;
	@Expose
    @SerializedName("Sfssq_qsrq")
	public String Sfssq_qsrq;
	@Expose
    @SerializedName("Sfssq_zzrq")
	public String Sfssq_zzrq;
	@Expose
    @SerializedName("Kj_rq")
	public String Kj_rq;
	@Expose
    @SerializedName("Jk_qx")
	public String Jk_qx;
	@Expose
    @SerializedName("Js_yj")
	public String Js_yj;
	@Expose
    @SerializedName("Sj_je")
	public String Sj_je;
	/**
	 * This key is all lower case, unlike the other eight, and Gson fills the field only from
	 * "rk_rq" with exactly that casing.
	 */
	@Expose
    @SerializedName("rk_rq")
	public String rk_rq;
	
	public String getZsxm_mc() {
		return Zsxm_mc;
	}
	/**
	 * The parameter differs from the field only in its first letter, so the bare assignment
	 * reaches the field without this.
	 */
	public void setZsxm_mc(String zsxm_mc) {
		Zsxm_mc = zsxm_mc;
	}
	public String getZspm_mc() {
		return Zspm_mc;
	}
	public void setZspm_mc(String zspm_mc) {
		Zspm_mc = zspm_mc;
	}
	public String getSfssq_qsrq() {
		return Sfssq_qsrq;
	}
	public void setSfssq_qsrq(String sfssq_qsrq) {
		Sfssq_qsrq = sfssq_qsrq;
	}
	public String getSfssq_zzrq() {
		return Sfssq_zzrq;
	}
	public void setSfssq_zzrq(String sfssq_zzrq) {
		Sfssq_zzrq = sfssq_zzrq;
	}
	public String getKj_rq() {
		return Kj_rq;
	}
	public void setKj_rq(String kj_rq) {
		Kj_rq = kj_rq;
	}
	public String getJk_qx() {
		return Jk_qx;
	}
	public void setJk_qx(String jk_qx) {
		Jk_qx = jk_qx;
	}
	public String getJs_yj() {
		return Js_yj;
	}
	public void setJs_yj(String js_yj) {
		Js_yj = js_yj;
	}
	public String getSj_je() {
		return Sj_je;
	}
	public void setSj_je(String sj_je) {
		Sj_je = sj_je;
	}
	public String getRk_rq() {
		return rk_rq;
	}
	public void setRk_rq(String rk_rq) {
		this.rk_rq = rk_rq;
	}
	
	
	
	
}
