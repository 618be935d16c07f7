/*
 * Holds one headline or slide. Gson fills its id, title and image address from JSON, and there are
 * getters but no setters.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 首页头条与轮播图：标题点击按 id 打开通告，img 为轮播图片地址
 */
public class PPT {

	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("img")
	public String img;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
