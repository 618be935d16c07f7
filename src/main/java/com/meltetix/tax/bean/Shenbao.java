/*
 * Gson-mapped record of eight strings, each bound to a JSON key spelled exactly like its field.
 * Accessors store and return values unchanged and accept null.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shenbao {
	
	/**
	 * Fields are public, so the accessors are optional; Gson writes the fields by reflection
	 * either way.
	 */
	@Expose
    @SerializedName("Zsxm_mc")
	public String Zsxm_mc;
	@Expose
    @SerializedName("Zspm_mc")
	public String Zspm_mc;
	@Expose
    @SerializedName("Sbfs_mc")
	public String Sbfs_mc;
	@Expose
    @SerializedName("Sfssq_qsrq")
	public String Sfssq_qsrq;
	@Expose
    @SerializedName("Sfssq_zzrq")
	public String Sfssq_zzrq;
	@Expose
    @SerializedName("Jk_qx")
	public String Jk_qx;
	@Expose
    @SerializedName("Sb_rq")
	public String Sb_rq;
	/**
	 * Stored as text; for a String field Gson accepts a JSON number and keeps its textual form.
	 */
	@Expose
    @SerializedName("Yzsf_je")
	public String Yzsf_je;

	/**
	 * Accessor order differs from field order, which has no effect on mapping since Gson goes by
	 * the annotated keys.
	 */
	public String getSbfs_mc() {
		return Sbfs_mc;
	}
	public void setSbfs_mc(String sbfs_mc) {
		Sbfs_mc = sbfs_mc;
	}
	public String getZspm_mc() {
		return Zspm_mc;
	}
	public void setZspm_mc(String zspm_mc) {
		Zspm_mc = zspm_mc;
	}

	public String getZsxm_mc() {
		return Zsxm_mc;
	}
	public void setZsxm_mc(String zsxm_mc) {
		Zsxm_mc = zsxm_mc;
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
	public String getJk_qx() {
		return Jk_qx;
	}
	public void setJk_qx(String jk_qx) {
		Jk_qx = jk_qx;
	}
	public String getSb_rq() {
		return Sb_rq;
	}
	public void setSb_rq(String sb_rq) {
		Sb_rq = sb_rq;
	}
	public String getYzsf_je() {
		return Yzsf_je;
	}
	public void setYzsf_je(String yzsf_je) {
		Yzsf_je = yzsf_je;
	}
	
}
