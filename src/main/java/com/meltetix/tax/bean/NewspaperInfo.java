/*
 * Gson fills the three public fields from the JSON keys named in @SerializedName. There is no
 * constructor or setter, so values come only from deserializing or direct field writes.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 手机报列表的一项：标题、时间、内容
 */
public class NewspaperInfo {

	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("time")
	public String time;
	@Expose
	@SerializedName("contents")
	public String contents;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getContents() {
		return contents;
	}
}
