/*
 * Holds one post. The constructor takes all twelve values and no setters follow, so a WeiInfo does
 * not change after it is built. Getters exist for eleven of the fields; idstr has none.
 */
package com.meltetix.tax.bean;

/**
 * 一条微博：时间线上的一条，或被转发的原微博（weiInfo）
 */
public class WeiInfo {

	private String source;
	/**
	 * The id is kept both as this string and as the long id. No getter returns the string form.
	 */
	private String idstr;
	private String text;
	private String created_at;
	/**
	 * Repost and comment counts are ints, as given to the constructor.
	 */
	private int reposts_count;
	private int comments_count;
	private String profile_image_url;
	private String thumbnail_pic;
	/**
	 * A nested WeiInfo for the reposted original. The object graph goes only as deep as the caller
	 * builds it.
	 */
	private WeiInfo weiInfo;
	private String bmiddle_pic;
	private String original_pic;
	private long id;

	public WeiInfo(String source, String idstr, String text, String created_at,
			int reposts_count, int comments_count, String profile_image_url,
			String thumbnail_pic, WeiInfo weiInfo, String bmiddle_pic,
			String original_pic, long id) {
		this.source = source;
		this.idstr = idstr;
		this.text = text;
		this.created_at = created_at;
		this.reposts_count = reposts_count;
		this.comments_count = comments_count;
		this.profile_image_url = profile_image_url;
		this.thumbnail_pic = thumbnail_pic;
		this.weiInfo = weiInfo;
		this.bmiddle_pic = bmiddle_pic;
		this.original_pic = original_pic;
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public String getText() {
		return text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getReposts_count() {
		return reposts_count;
	}

	public int getComments_count() {
		return comments_count;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public WeiInfo getWeiInfo() {
		return weiInfo;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public long getId() {
		return id;
	}
}
