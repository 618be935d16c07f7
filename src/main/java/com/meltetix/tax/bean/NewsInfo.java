/*
 * Holds one article's detail exactly as Gson reads it from JSON, with every value kept as text.
 * The getters return the strings whole. Splitting textContent on "@@" and the link fields on
 * "<link>" is left to the caller.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 文章详情：textContent 的段落以 "@@" 分隔，imgurl 与 fileurl 的各项以 "<link>" 分隔
 */
public class NewsInfo {

	@Expose
	@SerializedName("notice_title")
	public String notice_title;
	@Expose
	@SerializedName("notice_time")
	public String notice_time;
	@Expose
	@SerializedName("textContent")
	public String textContent;
	@Expose
	@SerializedName("imgurl")
	public String imgurl;
	@Expose
	@SerializedName("fileurl")
	public String fileurl;
	@Expose
	@SerializedName("sourceurl")
	public String sourceurl;

	public String getNotice_title() {
		return notice_title;
	}

	public String getNotice_time() {
		return notice_time;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getFileurl() {
		return fileurl;
	}

	public String getSourceurl() {
		return sourceurl;
	}
}
