/*
 * Gson fills the public fields from the JSON keys named in @SerializedName. The constructor lets
 * code build an item directly. HandVideo and Knowledge extend this class.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 新闻、公告列表的一行：标题、时间、id、内容
 */
public class AllNews {

	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("time")
	public String time;
	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("contents")
	public String contents;

	public AllNews(String title, String time, String id, String contents) {
		this.title = title;
		this.time = time;
		this.id = id;
		this.contents = contents;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getId() {
		return id;
	}

	public String getContents() {
		return contents;
	}
}
