/*
 * Adds the video's cover image, file address, size and length to the four AllNews fields. Gson
 * fills all of these from JSON. The constructor sets only the inherited four and leaves the video
 * fields null.
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 培训视频：封面图片 imgurl，视频地址 fileurl，大小 filesize，时长 filetime
 */
public class HandVideo extends AllNews {

	@Expose
	@SerializedName("imgurl")
	public String imgurl;
	@Expose
	@SerializedName("fileurl")
	public String fileurl;
	@Expose
	@SerializedName("filesize")
	public String filesize;
	@Expose
	@SerializedName("filetime")
	public String filetime;

	public HandVideo(String title, String time, String id, String contents) {
		super(title, time, id, contents);
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getFileurl() {
		return fileurl;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getFiletime() {
		return filetime;
	}
}
