/*
 * Holds one comment with its time, text, source, commenter's screen name and avatar address. All
 * of these are set once in the constructor and read through getters only, and every value stays as
 * the text the caller passed.
 */
package com.meltetix.tax.bean;

/**
 * 一条微博评论
 */
public class WeiboPl {

	private String created_at;
	private String text;
	private String source;
	private String screen_name;
	private String profile_image_url;

	public WeiboPl(String created_at, String text, String source,
			String screen_name, String profile_image_url) {
		this.created_at = created_at;
		this.text = text;
		this.source = source;
		this.screen_name = screen_name;
		this.profile_image_url = profile_image_url;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}
}
