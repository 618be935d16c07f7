/*
 * Stand-in server (see StubServer): the tax office's knowledge base (12366知识库) and regulation
 * base (总局法规库) and its one-stop search. The entries of both bases are articles like the news
 * (NewsPart.ARTICLES, opened by code 1101): id, title, time yyyy-MM-dd, menucode 15010x0000 or
 * 15020x0000, contents (the text the offline copy keeps), textContent, and for the advanced search fileNum, fileUnit, sfyx. The entries of
 * stubs/data/zsk.json (table "zsk_articles") join the articles at start. The one-stop search looks
 * through all the articles.
 */
package com.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ZskPart {
	/** Names of the columns (menus) a search hit is shown under. */
	static final Map<String, String> MENUS = new LinkedHashMap<String, String>();
	static {
		MENUS.put("0100000000", "涉税通告");
		MENUS.put("0200000000", "图片新闻");
		MENUS.put("0300000000", "地税新闻");
		MENUS.put("0400000000", "热点问题");
		MENUS.put("05", "税收优惠");
		MENUS.put("6", "办税须知");
		MENUS.put("3300000000", "政策解读");
		MENUS.put("3400000000", "最新政策");
		MENUS.put("1501010000", "问题解答");
		MENUS.put("1501020000", "税收法规");
		MENUS.put("1501030000", "办税流程");
		MENUS.put("1501040000", "热点问题");
		MENUS.put("1502010000", "基本法规");
		MENUS.put("1502020000", "优惠政策");
		MENUS.put("1502030000", "专项法规");
		MENUS.put("1502040000", "地方法规");
	}

	static void register(final StubServer s) {
		s.records().table(NewsPart.ARTICLES).addAll(s.records().table("zsk_articles"));
		// one tab of the knowledge or regulation base: by menucode, keyword, or the advanced fields
		s.on("taxCommon.action", "1500", req -> {
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : s.records().table(NewsPart.ARTICLES)) {
				if (eq(row, "menucode", req.param("menucode"))
						&& has(row, "title", req.param("keywords"))
						&& has(row, "title", req.param("title"))
						&& (req.param("content") == null || body(row).contains(req.param("content")))
						&& has(row, "fileNum", req.param("fileNum"))
						&& has(row, "fileUnit", req.param("fileUnit"))
						&& eq(row, "sfyx", req.param("sfyx"))
						&& Records.inDates(Records.text(row, "time"), req.param("starttime"), req.param("endtime"))) {
					hits.add(row);
				}
			}
			return NewsPart.list(hits, req, "id", "title", "time", "contents");
		});
		// one-stop search: keyword in title (sign 1), content (2) or both (3), the ticked menus, dates
		s.on("firstSearchAction.action", "1111", req -> {
			String sign = req.param("sign");
			boolean inTitle = "1".equals(sign) || "3".equals(sign);
			boolean inContent = "2".equals(sign) || "3".equals(sign);
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : s.records().table(NewsPart.ARTICLES)) {
				String menucode = Records.text(row, "menucode");
				if (!ticked(req, menucode)
						|| !Records.inDates(Records.text(row, "time"), req.param("starttime"), req.param("endtime"))) {
					continue;
				}
				boolean found = false;
				for (String word : Records.text(req.params, "keyword").split(" ")) {
					if (word.length() > 0 && (inTitle && Records.text(row, "title").contains(word)
							|| inContent && body(row).contains(word))) {
						found = true;
					}
				}
				if (found) {
					Map<String, Object> hit = new LinkedHashMap<String, Object>(row);
					hit.put("menuname", menuName(menucode));
					hits.add(hit);
				}
			}
			return NewsPart.list(hits, req, "id", "title", "time", "menuname");
		});
	}

	/** Whether the request ticked the menu of this code. */
	static boolean ticked(Request req, String menucode) {
		if (menucode.startsWith("05")) {
			return "1".equals(req.param("ssyh"));
		}
		if (menucode.startsWith("6")) {
			return "1".equals(req.param("bsxz"));
		}
		for (Map.Entry<String, String> p : req.params.entrySet()) {
			if (!p.getKey().equals("keyword") && p.getValue().equals(menucode)) {
				return true;
			}
		}
		return false;
	}

	/** The text of an article: its summary and its paragraphs. */
	static String body(Map<String, Object> row) {
		return Records.text(row, "contents") + "\n" + Records.text(row, "textContent");
	}

	static String menuName(String menucode) {
		for (Map.Entry<String, String> m : MENUS.entrySet()) {
			if (menucode.startsWith(m.getKey())) {
				return m.getValue();
			}
		}
		return "";
	}

	/** An absent or empty wanted value matches every row. */
	static boolean eq(Map<String, Object> row, String field, String wanted) {
		return wanted == null || wanted.length() == 0 || wanted.equals(Records.text(row, field));
	}

	static boolean has(Map<String, Object> row, String field, String wanted) {
		return wanted == null || wanted.length() == 0 || Records.text(row, field).contains(wanted);
	}
}
