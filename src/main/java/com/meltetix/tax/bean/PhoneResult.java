/*
 * Gson-mapped record of seven strings, each bound to a JSON key equal to its field name, with
 * getters and setters that store and return values unchanged.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneResult {

	/**
	 * Keys are case-sensitive, so this field fills only from "askID" with exactly that casing.
	 */
	@Expose
    @SerializedName("askID")
	public String askID;
	@Expose
    @SerializedName("title")
	public String title;
	@Expose
    @SerializedName("content")
	public String content;
	/**
	 * Kept as a String like every field here, so no type conversion happens while mapping.
	 */
	@Expose
    @SerializedName("askOn")
	public String askOn;
	@Expose
    @SerializedName("wishpublic")
	public String wishpublic;
	@Expose
    @SerializedName("slbh")
	public String slbh;
	@Expose
    @SerializedName("cxm")
	public String cxm;
	
	/**
	 * Getters return the stored reference; setters do no checking and accept null.
	 */
	public String getAskID() {
		return askID;
	}
	public void setAskID(String askID) {
		this.askID = askID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAskOn() {
		return askOn;
	}
	public void setAskOn(String askOn) {
		this.askOn = askOn;
	}
	public String getWishpublic() {
		return wishpublic;
	}
	public void setWishpublic(String wishpublic) {
		this.wishpublic = wishpublic;
	}
	public String getSlbh() {
		return slbh;
	}
	public void setSlbh(String slbh) {
		this.slbh = slbh;
	}
	public String getCxm() {
		return cxm;
	}
	public void setCxm(String cxm) {
		this.cxm = cxm;
	}
}
