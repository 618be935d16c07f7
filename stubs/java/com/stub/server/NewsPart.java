/*
 * Stand-in server (see StubServer): the news and notices, the mobile newspaper and the tax school,
 * as the tax office's taxCommon, noticeWarn, phoneNewspaper, palaSchool and idea actions answer
 * them, and the pictures and attachments the articles name. Every reply is built from the records
 * of stubs/data/news.json (or those a test put in) and the request: lists by menucode (notices by
 * the taxpayer's swglm), 20 a page by pagecode; a notice opened is stored as read; a feedback is
 * stored.
 */
package com.stub.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsPart {
	/** Articles: id, menucode, title, time, contents, textContent, imgurl, fileurl, sourceurl. */
	static final String ARTICLES = "news_articles";
	/**
	 * The taxpayers' notices: id, swglm, title, time, contents, feedback ("0" while unread),
	 * textContent, imgurl, fileurl, sourceurl. Other parts count the unread ones with unread().
	 */
	public static final String NOTICES = "news_notices";
	/** Newspaper issues: id, menucode, title, textContent, sourceurl. */
	static final String PAPERS = "news_papers";
	/** Training videos: id, menucode, title, time, contents, imgurl, fileurl, filesize, filetime. */
	static final String VIDEOS = "news_videos";
	/** Feedback sent: title, content. */
	static final String IDEAS = "news_ideas";
	/** Pictures and attachments: path, type, and text or base64. */
	static final String FILES = "news_files";

	static void register(final StubServer s) {
		s.on("taxCommon.action", "1001", new StubServer.Handler() {
			public Reply answer(Request r) {
				return list(s.records().where(ARTICLES, "menucode", r.param("menucode")), r, "id", "title",
						"time", "contents");
			}
		});
		s.on("taxCommon.action", "1101", new StubServer.Handler() {
			public Reply answer(Request r) {
				return article(s.records().where(ARTICLES, "id", r.param("id")));
			}
		});
		s.on("noticeWarn.action", "2300", new StubServer.Handler() {
			public Reply answer(Request r) {
				return list(s.records().where(NOTICES, "swglm", r.param("swglm")), r, "id", "title", "time",
						"contents", "feedback");
			}
		});
		s.on("noticeWarn.action", "2301", new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> found = s.records().where(NOTICES, "id", r.param("id"));
				synchronized (s.records()) {
					for (Map<String, Object> row : found) {
						row.put("feedback", "1");
					}
				}
				return article(found);
			}
		});
		s.on("phoneNewspaper.action", "1160", new StubServer.Handler() {
			public Reply answer(Request r) {
				return list(s.records().where(PAPERS, "menucode", r.param("menucode")), r, "id", "title");
			}
		});
		s.on("phoneNewspaper.action", "1163", new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> found = s.records().where(PAPERS, "id", r.param("id"));
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				if (found.isEmpty()) {
					reply.put("dealcode", "0001");
					return Reply.json(reply);
				}
				reply.put("dealcode", "0000");
				reply.put("content", Records.pick(found.get(0), "title", "textContent", "sourceurl"));
				return Reply.json(reply);
			}
		});
		s.on("palaSchool.action", "1010", new StubServer.Handler() {
			public Reply answer(Request r) {
				return list(s.records().where(VIDEOS, "menucode", r.param("menucode")), r, "id", "title", "time",
						"contents", "imgurl", "fileurl", "filesize", "filetime");
			}
		});
		s.on("idea.action", "6000", new StubServer.Handler() {
			public Reply answer(Request r) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				String title = r.param("title");
				String content = r.param("content");
				if (title == null || title.trim().length() == 0 || content == null
						|| content.trim().length() == 0) {
					reply.put("dealcode", "0001");
					return Reply.json(reply);
				}
				Map<String, Object> idea = new LinkedHashMap<String, Object>();
				idea.put("title", title);
				idea.put("content", content);
				s.records().table(IDEAS).add(idea);
				reply.put("dealcode", "0000");
				return Reply.json(reply);
			}
		});
		StubServer.Handler files = new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> found = s.records().where(FILES, "path", r.path);
				if (found.isEmpty()) {
					return Reply.status(404, "no file " + r.path);
				}
				Map<String, Object> f = found.get(0);
				String type = String.valueOf(f.get("type"));
				if (f.get("base64") != null) {
					return new Reply(200, type, Base64.getMimeDecoder().decode(String.valueOf(f.get("base64"))));
				}
				return Reply.text(type, String.valueOf(f.get("text")), "UTF-8");
			}
		};
		s.onPrefix("/attach/", files);
		s.onPrefix("/szzssw/upload/", files);
	}

	/** The number of notices of the taxpayer not yet read (feedback "0"). */
	public static int unread(Records records, String swglm) {
		int n = 0;
		for (Map<String, Object> row : records.where(NOTICES, "swglm", swglm)) {
			if ("0".equals(String.valueOf(row.get("feedback")))) {
				n++;
			}
		}
		return n;
	}

	/** Page pagecode of the rows, each with only the fields named, as {"dealcode","content":[...]}. */
	static Reply list(List<Map<String, Object>> rows, Request r, String... fields) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : Records.page(rows, r.page("pagecode"), 20)) {
			out.add(Records.pick(row, fields));
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("dealcode", "0000");
		reply.put("content", out);
		return Reply.json(reply);
	}

	/** One article or notice as the article screen reads it, or dealcode 0001 when there is none. */
	private static Reply article(List<Map<String, Object>> found) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if (found.isEmpty()) {
			reply.put("dealcode", "0001");
			return Reply.json(reply);
		}
		Map<String, Object> row = found.get(0);
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("notice_title", Records.text(row, "title"));
		content.put("notice_time", Records.text(row, "time"));
		content.putAll(Records.pick(row, "textContent", "imgurl", "fileurl", "sourceurl"));
		reply.put("dealcode", "0000");
		reply.put("content", content);
		return Reply.json(reply);
	}
}
