/*
 * Holds the id and title of one issue. Gson fills both from JSON, and each is read back through a
 * getter.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 手机报的一期：书架上显示标题，点击按 id 打开正文
 */
public class Newspaper {

	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("title")
	public String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
