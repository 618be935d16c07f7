/*
 * Plain holder of seven public strings with getters and setters. It carries no Gson annotations,
 * so a Gson mapper would use the field names as JSON keys, and one set to require @Expose would
 * skip every field.
 */
package com.meltetix.tax.bean;

public class ResultVo {

	/**
	 * All fields start null; nothing here sets defaults or checks values.
	 */
	public String bjbh;
	public String bjlx;
	public String bt;
	public String clqk;
	public String blsj;
	public String href;
	public String cs;
	
	public String getBjbh() {
		return bjbh;
	}
	public void setBjbh(String bjbh) {
		this.bjbh = bjbh;
	}
	public String getBjlx() {
		return bjlx;
	}
	public void setBjlx(String bjlx) {
		this.bjlx = bjlx;
	}
	public String getBt() {
		return bt;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getClqk() {
		return clqk;
	}
	public void setClqk(String clqk) {
		this.clqk = clqk;
	}
	public String getBlsj() {
		return blsj;
	}
	public void setBlsj(String blsj) {
		this.blsj = blsj;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getCs() {
		return cs;
	}
	public void setCs(String cs) {
		this.cs = cs;
	}
	
	
	
}
