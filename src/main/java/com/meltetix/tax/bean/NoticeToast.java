/*
 * AllNews subtype with one extra Gson-mapped string, filled from the JSON key "feedback".
 */
package com.meltetix.tax.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提问大厅通知的
 * @ClassName: NoticeToast
 *
 */
public class NoticeToast extends AllNews{
	
	/**
	 * Leaves feedback null; use the five-argument constructor or setFeedback to give it a value.
	 */
	public NoticeToast(String title, String time, String id, String contents) {
		super(title,time,id,contents);
	}
	
	@Expose
    @SerializedName("feedback")
	public String feedback;

	/**
	 * Runs the same superclass setup as the four-argument constructor, then stores feedback.
	 */
	public NoticeToast(String title, String time, String id, String contents,
			String feedback) {
		super(title, time, id, contents);
		this.feedback = feedback;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

}
