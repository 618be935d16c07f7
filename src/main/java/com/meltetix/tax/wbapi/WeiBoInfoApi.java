/*
 * Wraps five endpoints under API_SERVER. Each method packs its arguments into WeiboParameters as
 * strings and passes them to the inherited request, which adds the token, sends on a background
 * thread and reports to the listener. The three reads use GET; repost and comment creation use
 * POST.
 */
package com.meltetix.tax.wbapi;

import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.oauth.WeiboParameters;

/**
 * 用到的微博接口：用户信息、用户微博列表、评论列表、转发、发评论
 */
public class WeiBoInfoApi extends WeiboAPI {

	public WeiBoInfoApi(Oauth2AccessToken oauth2AccessToken) {
		super(oauth2AccessToken);
	}

	/**
	 * 按昵称读取用户信息
	 */
	public void show(String screen_name, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("screen_name", screen_name);
		// Shares the name show with the comment-list method further down; the two overloads are
		// told apart only by their argument types.
		request(API_SERVER + "/users/show.json", params, HTTPMETHOD_GET,
				listener);
	}

	/**
	 * 某个用户发表的微博；since_id、max_id 为 0 时不发送
	 */
	public void userTimeline(String screen_name, long since_id, long max_id,
			int count, int page, boolean base_app, FEATURE feature,
			boolean trim_user, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("screen_name", screen_name);
		addId(params, "since_id", since_id);
		addId(params, "max_id", max_id);
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		// Booleans are sent as "1" or "0".
		params.add("base_app", base_app ? "1" : "0");
		// The enum is sent by its ordinal, so FEATURE.ALL goes as 0; reordering or inserting
		// constants would change the numbers sent.
		params.add("feature", String.valueOf(feature.ordinal()));
		params.add("trim_user", trim_user ? "1" : "0");
		request(API_SERVER + "/statuses/user_timeline.json", params,
				HTTPMETHOD_GET, listener);
	}

	/**
	 * 一条微博的评论；since_id、max_id 为 0 时不发送
	 */
	public void show(long id, long since_id, long max_id, int count, int page,
			AUTHOR_FILTER filter_by_author, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("id", String.valueOf(id));
		addId(params, "since_id", since_id);
		addId(params, "max_id", max_id);
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		// Sent by ordinal like FEATURE: AUTHOR_FILTER.ALL goes as 0.
		params.add("filter_by_author",
				String.valueOf(filter_by_author.ordinal()));
		request(API_SERVER + "/comments/show.json", params, HTTPMETHOD_GET,
				listener);
	}

	/**
	 * 转发一条微博
	 */
	public void repost(long id, String status, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("id", String.valueOf(id));
		params.add("status", status);
		// Unlike the reads, the parameters go in a form-encoded POST body rather than in the URL.
		request(API_SERVER + "/statuses/repost.json", params, HTTPMETHOD_POST,
				listener);
	}

	/**
	 * 评论一条微博
	 */
	public void create(String comment, long id, RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("comment", comment);
		params.add("id", String.valueOf(id));
		request(API_SERVER + "/comments/create.json", params,
				HTTPMETHOD_POST, listener);
	}

	/**
	 * Adds the key only for a positive value, so negative ids are left out as well as 0, and the
	 * server then applies no bound.
	 */
	private void addId(WeiboParameters params, String key, long value) {
		if (value > 0) {
			params.add(key, String.valueOf(value));
		}
	}
}
