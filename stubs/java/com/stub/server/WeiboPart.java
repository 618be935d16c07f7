/*
 * Stand-in for the Weibo API (api.weibo.com/2: users/show, statuses/user_timeline, comments/show,
 * statuses/repost, comments/create), for its sign-in page (open.weibo.cn/oauth2/authorize, a plain
 * sign-in service: a form whose answer redirects to the callback address with a new token) and for
 * its picture host. Records in stubs/data/weibo.json: weibo_users, weibo_posts, weibo_comments,
 * weibo_tokens (tokens given out by the sign-in; reposting and commenting need one).
 */
package com.stub.server;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;


class WeiboPart {
	static final String PICS = "http://ww1.sinaimg.example/weibo/pic/";
	static final long TOKEN_SECONDS = 86400;

	static void register(StubServer s) {
		final Records r = s.records();
		s.onPrefix("/2/", req -> api(r, req));
		s.onPrefix("/oauth2/", req -> signIn(r, req));
		s.onPrefix("/weibo/pic/", req -> picture(req));
	}

	static Reply api(Records r, Request req) {
		String call = req.path.substring("/2/".length());
		switch (call) {
		case "users/show.json": {
			Map<String, Object> user = Records.first(r.where("weibo_users", "screen_name", req.param("screen_name")));
			if (user == null) {
				return error(400, 20003, "User does not exists!");
			}
			return Reply.json(user(r, user, true));
		}
		case "statuses/user_timeline.json": {
			Map<String, Object> user = Records.first(r.where("weibo_users", "screen_name", req.param("screen_name")));
			if (user == null) {
				return error(400, 20003, "User does not exists!");
			}
			List<Map<String, Object>> posts = newestFirst(r.where("weibo_posts", "uid", user.get("id")));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : Records.page(posts, req.page("page"), Records.number(req.param("count"), 20))) {
				out.add(status(r, p));
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("statuses", out);
			reply.put("total_number", posts.size());
			return Reply.json(reply);
		}
		case "comments/show.json": {
			List<Map<String, Object>> comments = newestFirst(r.where("weibo_comments", "status_id", req.param("id")));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : Records.page(comments, req.page("page"), Records.number(req.param("count"), 50))) {
				out.add(comment(r, c));
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("comments", out);
			reply.put("total_number", comments.size());
			return Reply.json(reply);
		}
		case "statuses/repost.json":
		case "comments/create.json": {
			if (!"POST".equals(req.method)) {
				return error(405, 10021, "HTTP method is not suported for this request!");
			}
			Map<String, Object> token = Records.first(r.where("weibo_tokens", "token", req.param("access_token")));
			if (token == null || Long.parseLong(String.valueOf(token.get("expires"))) < System.currentTimeMillis()) {
				return error(401, 21332, "invalid_access_token");
			}
			Map<String, Object> post = Records.first(r.where("weibo_posts", "id", req.param("id")));
			if (post == null) {
				return error(400, 20101, "target weibo does not exist!");
			}
			if (call.equals("statuses/repost.json")) {
				return repost(r, post, token.get("uid"), req.param("status"));
			}
			return create(r, post, token.get("uid"), req.param("comment"));
		}
		default:
			return error(404, 10014, "Request api not found!");
		}
	}

	/** A repost is a new post of the signed-in user pointing at the original (at its root when it is a repost). */
	static synchronized Reply repost(Records r, Map<String, Object> post, Object uid, String status) {
		Object rootId = post.get("retweeted") != null ? post.get("retweeted") : post.get("id");
		Map<String, Object> root = Records.first(r.where("weibo_posts", "id", rootId));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", String.valueOf(Records.nextId(r.table("weibo_posts"), "id")));
		row.put("uid", String.valueOf(uid));
		row.put("text", status == null || status.length() == 0 ? "转发微博" : status);
		row.put("source", "<a href=\"http://app.weibo.example\">Android客户端</a>");
		row.put("created_at", now());
		row.put("reposts_count", "0");
		row.put("comments_count", "0");
		row.put("retweeted", String.valueOf(rootId));
		r.table("weibo_posts").add(row);
		bump(post, "reposts_count");
		if (root != null && root != post) {
			bump(root, "reposts_count");
		}
		return Reply.json(status(r, row));
	}

	static synchronized Reply create(Records r, Map<String, Object> post, Object uid, String text) {
		if (text == null || text.trim().length() == 0) {
			return error(400, 20008, "content is null!");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", String.valueOf(Records.nextId(r.table("weibo_comments"), "id")));
		row.put("status_id", String.valueOf(post.get("id")));
		row.put("uid", String.valueOf(uid));
		row.put("text", text);
		row.put("source", "<a href=\"http://app.weibo.example\">Android客户端</a>");
		row.put("created_at", now());
		r.table("weibo_comments").add(row);
		bump(post, "comments_count");
		return Reply.json(comment(r, row));
	}

	/** The sign-in page; its form answered with a known user's password redirects to the callback with a token. */
	static Reply signIn(Records r, Request req) throws Exception {
		String redirect = req.param("redirect_uri");
		if (redirect == null || !"token".equals(req.param("response_type"))) {
			return error(400, 21323, "invalid_request");
		}
		String message = "";
		if ("POST".equals(req.method)) {
			Map<String, Object> user = Records.first(r.where("weibo_users", "login", req.param("userId")));
			if (user != null && String.valueOf(user.get("passwd")).equals(req.param("passwd"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("token", token);
				row.put("uid", String.valueOf(user.get("id")));
				row.put("expires", String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000));
				r.table("weibo_tokens").add(row);
				String to = redirect + "#access_token=" + token + "&expires_in=" + TOKEN_SECONDS
						+ "&refresh_token=" + UUID.randomUUID().toString().replace("-", "") + "&uid=" + user.get("id");
				return new Reply(302, "text/html;charset=UTF-8", new byte[0]).header("Location", to);
			}
			message = "<p>用户名或密码错误</p>";
		}
		String page = "<html><head><meta charset=\"UTF-8\"><title>授权</title></head><body>" + message
				+ "<form method=\"post\" action=\"/oauth2/authorize\">"
				+ "<input type=\"hidden\" name=\"client_id\" value=\"" + Reply.escape(req.param("client_id")) + "\">"
				+ "<input type=\"hidden\" name=\"response_type\" value=\"token\">"
				+ "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + Reply.escape(redirect) + "\">"
				+ "<input name=\"userId\" placeholder=\"账号\"><input name=\"passwd\" type=\"password\" placeholder=\"密码\">"
				+ "<input type=\"submit\" value=\"授权\"></form></body></html>";
		return Reply.text("text/html", page, "UTF-8");
	}

	/** A plain placeholder picture, one colour a name. */
	static Reply picture(Request req) throws Exception {
		boolean small = req.path.contains("/thumbnail/") || req.path.contains("/head/");
		return Reply.picture(small ? 60 : 240, small ? 60 : 160, new Color(0x404040 | (req.path.hashCode() & 0xbfbfbf)));
	}

	static Map<String, Object> user(Records r, Map<String, Object> u, boolean full) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("id", Long.parseLong(String.valueOf(u.get("id"))));
		out.put("screen_name", u.get("screen_name"));
		out.put("name", u.get("screen_name"));
		out.put("profile_image_url", PICS + "head/" + u.get("id") + ".png");
		if (full) {
			out.put("description", Records.text(u, "description"));
			out.put("profile_url", Records.text(u, "profile_url"));
			out.put("followers_count", Records.number(u.get("followers_count"), 0));
			out.put("friends_count", Records.number(u.get("friends_count"), 0));
			out.put("statuses_count", r.where("weibo_posts", "uid", u.get("id")).size());
			out.put("favourites_count", Records.number(u.get("favourites_count"), 0));
		}
		return out;
	}

	static Map<String, Object> status(Records r, Map<String, Object> p) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		long id = Long.parseLong(String.valueOf(p.get("id")));
		out.put("created_at", p.get("created_at"));
		out.put("id", id);
		out.put("idstr", String.valueOf(id));
		out.put("text", p.get("text"));
		out.put("source", Records.text(p, "source"));
		out.put("reposts_count", Records.number(p.get("reposts_count"), 0));
		out.put("comments_count", Records.number(p.get("comments_count"), 0));
		Map<String, Object> u = Records.first(r.where("weibo_users", "id", p.get("uid")));
		if (u != null) {
			out.put("user", user(r, u, false));
		}
		if (p.get("pic") != null) {
			out.put("thumbnail_pic", PICS + "thumbnail/" + p.get("pic"));
			out.put("bmiddle_pic", PICS + "bmiddle/" + p.get("pic"));
			out.put("original_pic", PICS + "large/" + p.get("pic"));
		}
		if (p.get("retweeted") != null) {
			Map<String, Object> root = Records.first(r.where("weibo_posts", "id", p.get("retweeted")));
			if (root != null) {
				out.put("retweeted_status", status(r, root));
			}
		}
		return out;
	}

	static Map<String, Object> comment(Records r, Map<String, Object> c) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("created_at", c.get("created_at"));
		out.put("id", Long.parseLong(String.valueOf(c.get("id"))));
		out.put("text", c.get("text"));
		out.put("source", Records.text(c, "source"));
		Map<String, Object> u = Records.first(r.where("weibo_users", "id", c.get("uid")));
		if (u != null) {
			out.put("user", user(r, u, false));
		}
		return out;
	}

	static Reply error(int status, int code, String text) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("error", text);
		e.put("error_code", code);
		Reply json = Reply.json(e);
		return new Reply(status, json.contentType, json.body);
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.sort(out, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(Long.parseLong(String.valueOf(b.get("id"))), Long.parseLong(String.valueOf(a.get("id"))));
			}
		});
		return out;
	}

	static void bump(Map<String, Object> row, String field) {
		row.put(field, String.valueOf(Records.number(row.get(field), 0) + 1));
	}

	static String now() {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
	}
}
