/*
 * Holds one record of string fields that Gson reads from or writes to JSON. Each field carries
 * @Expose and a @SerializedName equal to its own name, so the JSON keys match the field names
 * exactly. The fields are public and also have plain getters and setters, so both paths read and
 * write the same state. Nothing here validates, converts or copies values.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson can build this through the implicit no-argument constructor; any key missing from the JSON
 * leaves its field null.
 */
public class Taxpayers {

	@Expose
	@SerializedName("nsrsbm")
	public String nsrsbm;
	/**
	 * The annotation repeats the field name, so a field can be renamed without changing the JSON
	 * key as long as this value stays.
	 */
	@Expose
	@SerializedName("nsr_mc")
	public String nsr_mc;
	@Expose
	@SerializedName("swdjlx_mc")
	public String swdjlx_mc;
	@Expose
	@SerializedName("djzclx_mc")//登记注册类型
	public String djzclx_mc;
	@Expose
	@SerializedName("pzsljg_mc")//批准设立机关名称
	public String pzsljg_mc;
	@Expose
	@SerializedName("zzjgtydm")//组织机构统一代码
	public String zzjgtydm;
	@Expose
	@SerializedName("pzwh")//批准文号
	public String pzwh;
	/**
	 * Kept as a String, so Gson copies whatever date text the JSON holds without parsing it; a
	 * badly formed date is not rejected here.
	 */
	@Expose
	@SerializedName("kyslrq")//开业设立日期
	public String kyslrq;
	@Expose
	@SerializedName("scjyqxq")//生产经营期限起
	public String scjyqxq;
	@Expose
	@SerializedName("scjyqxz")//生产经营期限止
	public String scjyqxz;
	@Expose
	@SerializedName("zzlb_mc")//证照类别
	public String zzlb_mc;
	@Expose
	@SerializedName("zzhm")//证照号码
	public String zzhm;
	@Expose
	@SerializedName("zcdz")//注册地址
	public String zcdz;
	@Expose
	@SerializedName("zcdzyb")//注册地址邮编
	public String zcdzyb;
	@Expose
	@SerializedName("zcdlxdh")//注册地联系电话
	public String zcdlxdh;
	@Expose
	@SerializedName("dwxz_mc")//单位性质
	public String dwxz_mc;
	/**
	 * Stored as text: Gson's String handling also accepts a JSON number, so a value of 12 arrives
	 * as "12".
	 */
	@Expose
	@SerializedName("wjryrs")//外籍人员人数
	public String wjryrs;
	@Expose
	@SerializedName("wz")//外资
	public String wz;
	@Expose
	@SerializedName("qykjzd_mc")//企业会计制度
	public String qykjzd_mc;
	@Expose
	@SerializedName("jyfwzy")//经营范围和主营
	public String jyfwzy;
	@Expose
	@SerializedName("sjjydz")//实际经营地址
	public String sjjydz;
	@Expose
	@SerializedName("sjjydzyb")//实际经营地址邮编
	public String sjjydzyb;
	@Expose
	@SerializedName("scjydlxdh")//生产经营地联系电话
	public String scjydlxdh;
	@Expose
	@SerializedName("hsfs_mc")//核算方式
	public String hsfs_mc;
	/**
	 * Same as the other counts: any arithmetic needs the caller to parse this string and handle
	 * null or non-numeric text.
	 */
	@Expose
	@SerializedName("cyrs")//从业人数
	public String cyrs;

	/**
	 * Getters return the field exactly as stored, which is null whenever the JSON lacked the key.
	 */
	public String getNsrsbm() {
		return nsrsbm;
	}

	/**
	 * Gson sets fields directly by reflection rather than through setters, so logic added to a
	 * setter will not run during deserialization.
	 */
	public void setNsrsbm(String nsrsbm) {
		this.nsrsbm = nsrsbm;
	}

	public String getNsr_mc() {
		return nsr_mc;
	}

	public void setNsr_mc(String nsr_mc) {
		this.nsr_mc = nsr_mc;
	}

	public String getSwdjlx_mc() {
		return swdjlx_mc;
	}

	public void setSwdjlx_mc(String swdjlx_mc) {
		this.swdjlx_mc = swdjlx_mc;
	}

	public String getDjzclx_mc() {
		return djzclx_mc;
	}

	public void setDjzclx_mc(String djzclx_mc) {
		this.djzclx_mc = djzclx_mc;
	}

	public String getPzsljg_mc() {
		return pzsljg_mc;
	}

	public void setPzsljg_mc(String pzsljg_mc) {
		this.pzsljg_mc = pzsljg_mc;
	}

	public String getZzjgtydm() {
		return zzjgtydm;
	}

	public void setZzjgtydm(String zzjgtydm) {
		this.zzjgtydm = zzjgtydm;
	}

	public String getPzwh() {
		return pzwh;
	}

	public void setPzwh(String pzwh) {
		this.pzwh = pzwh;
	}

	public String getKyslrq() {
		return kyslrq;
	}

	public void setKyslrq(String kyslrq) {
		this.kyslrq = kyslrq;
	}

	public String getScjyqxq() {
		return scjyqxq;
	}

	public void setScjyqxq(String scjyqxq) {
		this.scjyqxq = scjyqxq;
	}

	public String getScjyqxz() {
		return scjyqxz;
	}

	public void setScjyqxz(String scjyqxz) {
		this.scjyqxz = scjyqxz;
	}

	public String getZzlb_mc() {
		return zzlb_mc;
	}

	public void setZzlb_mc(String zzlb_mc) {
		this.zzlb_mc = zzlb_mc;
	}

	public String getZzhm() {
		return zzhm;
	}

	public void setZzhm(String zzhm) {
		this.zzhm = zzhm;
	}

	public String getZcdz() {
		return zcdz;
	}

	public void setZcdz(String zcdz) {
		this.zcdz = zcdz;
	}

	public String getZcdzyb() {
		return zcdzyb;
	}

	public void setZcdzyb(String zcdzyb) {
		this.zcdzyb = zcdzyb;
	}

	public String getZcdlxdh() {
		return zcdlxdh;
	}

	public void setZcdlxdh(String zcdlxdh) {
		this.zcdlxdh = zcdlxdh;
	}

	public String getDwxz_mc() {
		return dwxz_mc;
	}

	public void setDwxz_mc(String dwxz_mc) {
		this.dwxz_mc = dwxz_mc;
	}

	public String getWjryrs() {
		return wjryrs;
	}

	public void setWjryrs(String wjryrs) {
		this.wjryrs = wjryrs;
	}

	public String getWz() {
		return wz;
	}

	public void setWz(String wz) {
		this.wz = wz;
	}

	public String getQykjzd_mc() {
		return qykjzd_mc;
	}

	public void setQykjzd_mc(String qykjzd_mc) {
		this.qykjzd_mc = qykjzd_mc;
	}

	public String getJyfwzy() {
		return jyfwzy;
	}

	public void setJyfwzy(String jyfwzy) {
		this.jyfwzy = jyfwzy;
	}

	public String getSjjydz() {
		return sjjydz;
	}

	public void setSjjydz(String sjjydz) {
		this.sjjydz = sjjydz;
	}

	public String getSjjydzyb() {
		return sjjydzyb;
	}

	public void setSjjydzyb(String sjjydzyb) {
		this.sjjydzyb = sjjydzyb;
	}

	public String getScjydlxdh() {
		return scjydlxdh;
	}

	public void setScjydlxdh(String scjydlxdh) {
		this.scjydlxdh = scjydlxdh;
	}

	public String getHsfs_mc() {
		return hsfs_mc;
	}

	public void setHsfs_mc(String hsfs_mc) {
		this.hsfs_mc = hsfs_mc;
	}

	public String getCyrs() {
		return cyrs;
	}

	/**
	 * Stores the argument as given, including null or empty text.
	 */
	public void setCyrs(String cyrs) {
		this.cyrs = cyrs;
	}
	
}
