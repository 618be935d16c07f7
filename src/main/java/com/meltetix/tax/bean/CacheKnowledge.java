/*
 * Carries one offline article between components as a Parcelable. writeToParcel stores title, time
 * and id in that order, and CREATOR reads them back in the same order. The constructor's createdon
 * argument is stored as time.
 */
package com.meltetix.tax.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 离线知识库、法规库的一条：标题、发布时间、_ID（正文文件名用）
 */
public class CacheKnowledge implements Parcelable {

	private String title;
	private String time;
	private String id;

	public CacheKnowledge(String title, String createdon, String id) {
		this.title = title;
		this.time = createdon;
		this.id = id;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(time);
		dest.writeString(id);
	}

	public static final Parcelable.Creator<CacheKnowledge> CREATOR = new Parcelable.Creator<CacheKnowledge>() {
		@Override
		public CacheKnowledge createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these three reads line up with title,
			// time and id as written.
			return new CacheKnowledge(source.readString(), source.readString(),
					source.readString());
		}

		@Override
		public CacheKnowledge[] newArray(int size) {
			return new CacheKnowledge[size];
		}
	};
}
