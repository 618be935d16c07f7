/*
 * Holds one search hit with id, title, time and column name. The fields are private with getters
 * only, so Gson sets them through reflection when it reads the JSON.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 一站式搜索结果的一行：标题、时间、所属栏目、id
 */
public class Search {

	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("time")
	private String time;
	@Expose
	@SerializedName("menuname")
	private String menuname;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getMenuname() {
		return menuname;
	}
}
