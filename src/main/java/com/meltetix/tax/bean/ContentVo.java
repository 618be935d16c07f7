/*
 * Holds a title and content pair. Both fields are public; bt has only a setter, while nr has a
 * getter and a setter.
 */
package com.meltetix.tax.bean;

/**
 * 问答详情的一项：标题与内容
 */
public class ContentVo {
	public String bt;
	public String nr;

	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getNr() {
		return nr;
	}
	public void setNr(String nr) {
		this.nr = nr;
	}
}
