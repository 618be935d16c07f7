/*
 * Gson-mapped record of five strings; each field fills from the JSON key equal to its name, with
 * matching plain accessors.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 个人缴费社保界面
 * @ClassName: Shebao
 *
 */
public class Shebao {

	@Expose
    @SerializedName("Sbzspm_mc")
	public String Sbzspm_mc;
	/**
	 * Kept as a String, so Gson stores the JSON text as is, with no numeric parsing.
	 */
	@Expose
    @SerializedName("Sj_je")
	public String Sj_je;
	@Expose
    @SerializedName("Sfssq_qsrq")
	public String Sfssq_qsrq;
	@Expose
    @SerializedName("Sfssq_zzrq")
	public String Sfssq_zzrq;
	/**
	 * The key is "Rk_rq" with a capital R, while Incoming maps "rk_rq"; Gson treats these as
	 * different keys.
	 */
	@Expose
    @SerializedName("Rk_rq")
	public String Rk_rq;
	
	public String getSbzspm_mc() {
		return Sbzspm_mc;
	}
	public void setSbzspm_mc(String sbzspm_mc) {
		Sbzspm_mc = sbzspm_mc;
	}
	public String getSj_je() {
		return Sj_je;
	}
	public void setSj_je(String sj_je) {
		Sj_je = sj_je;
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
	public String getRk_rq() {
		return Rk_rq;
	}
	public void setRk_rq(String rk_rq) {
		Rk_rq = rk_rq;
	}
	
	
}
