/*
 * Stand-in server (see StubServer): the provincial portal's public mailbox (你问我答) and the app's
 * own Q&A calls, from one store of questions (stubs/data/ask.json, or those a test put in).
 * The portal's pages under /lm/front/: the list of public questions (mailpublist_dataproxy.jsp, a
 * script whose array holds the rows, by startrecord/endrecord, filtered by keyword and dates), one
 * question (mailcontent.jsp?id=, a private one with its content hidden) and the receipt lookup
 * (mailquerydetail.jsp, POST of 受理编号 and 查询码). nwwd.action: method=yzm (a captcha it draws),
 * method=sub (a new question, captcha checked, stored with a new 受理编号 and 查询码, the reply
 * Base64 text) and method=askList (the questions of a phone number).
 */
package com.stub.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AskPart {
	/**
	 * Questions: id, slbh (受理编号, 15 characters), cxm (查询码, 6), bjlx (办件类型), title, content,
	 * wishpublic ("1" public, "0" private), phoneNumber, askOn (yyyy-MM-dd HH:mm), clqk (处理情况),
	 * reply, blsj (办结时间), cs (times read).
	 */
	static final String QUESTIONS = "ask_questions";
	/** Captcha sessions of nwwd.action: sessId, code. */
	static final String CAPTCHAS = "ask_captchas";
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final StubServer s) {
		s.on("mailpublist_dataproxy.jsp", "", r -> list(s.records(), r));
		s.on("mailcontent.jsp", "", r -> question(s.records(), r));
		s.on("mailquerydetail.jsp", "", r -> receipt(s.records(), r));
		s.on("nwwd.action", "yzm", r -> Captcha.draw(s.records(), CAPTCHAS));
		s.on("nwwd.action", "sub", r -> submit(s.records(), r));
		s.on("nwwd.action", "askList", r -> askList(s.records(), r));
	}

	/** Public questions, newest first, whose title holds the keyword and whose date lies in the range. */
	static Reply list(Records records, Request r) {
		String keyword = r.param("keyword");
		String from = r.param("starttime");
		String to = r.param("endtime");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : newestFirst(records.table(QUESTIONS))) {
			if (!"1".equals(Records.text(q, "wishpublic"))
					|| (keyword != null && keyword.length() > 0 && !Records.text(q, "title").contains(keyword))
					|| !Records.inDates(Records.text(q, "askOn"), from, to)) {
				continue;
			}
			rows.add(q);
		}
		int start = Math.max(1, Records.number(r.param("startrecord"), 1));
		int end = Math.min(rows.size(), Records.number(r.param("endrecord"), start + 19));
		StringBuilder table = new StringBuilder("<table>");
		for (int i = start - 1; i < end; i++) {
			Map<String, Object> q = rows.get(i);
			table.append("<tr><td>").append(html(q, "slbh")).append("</td><td>").append(html(q, "bjlx"))
					.append("</td><td> <a href='mailcontent.jsp?id=").append(html(q, "id"))
					.append("' target='_blank'>").append(html(q, "title")).append("</a></td><td>")
					.append(html(q, "clqk")).append("</td><td>").append(html(q, "blsj")).append("</td><td>")
					.append(html(q, "cs")).append("</td></tr>");
		}
		table.append("</table>");
		String script = "var total = " + rows.size() + ";\nvar records = [\"" + table + "\"];\n";
		return Reply.text("text/html", script, "UTF-8");
	}

	/**
	 * One question's page: rows 2 and 3 hold the title and the letter, row 9 the reply. A private
	 * question shows neither letter nor reply; an unknown id gives a page without the table.
	 */
	static Reply question(Records records, Request r) {
		List<Map<String, Object>> found = records.where(QUESTIONS, "id", r.param("id"));
		if (found.isEmpty()) {
			return page("<p>该信件不存在。</p>");
		}
		Map<String, Object> q = found.get(0);
		q.put("cs", String.valueOf(Records.number(q.get("cs"), 0) + 1));
		boolean open = "1".equals(Records.text(q, "wishpublic"));
		StringBuilder t = new StringBuilder("<table class='viewform'>");
		row(t, "信件详情", null);
		row(t, "受理编号：", html(q, "slbh"));
		row(t, "标题：", html(q, "title"));
		row(t, "来信内容：", open ? html(q, "content") : "依发件人要求，本办件已隐藏。");
		row(t, "来信时间：", html(q, "askOn"));
		row(t, "办件类型：", html(q, "bjlx"));
		row(t, "处理情况：", html(q, "clqk"));
		row(t, "受理单位：", "苏州地税");
		if (open) {
			row(t, "答复单位：", "苏州地税");
			row(t, "答复内容：", html(q, "reply"));
			row(t, "答复时间：", html(q, "blsj"));
		}
		row(t, "浏览次数：", html(q, "cs"));
		row(t, "关闭窗口", null);
		return page(t.append("</table>").toString());
	}

	/** The receipt lookup: the question of that 受理编号 and 查询码, or a page without the table. */
	static Reply receipt(Records records, Request r) {
		Map<String, Object> q = null;
		for (Map<String, Object> row : records.where(QUESTIONS, "slbh", r.trimmed("vc_mailnumber"))) {
			if (Records.text(row, "cxm").equals(r.trimmed("vc_mailpass"))) {
				q = row;
			}
		}
		if (q == null) {
			return page("<p>没有找到该信件，请检查受理编号和查询码。</p>");
		}
		StringBuilder t = new StringBuilder("<table class='viewform'>");
		row(t, "信件查询结果", null);
		t.append("<tr><td>受理编号：</td><td>").append(html(q, "slbh")).append("</td><td>查询码：</td><td>")
				.append(html(q, "cxm")).append("</td></tr>");
		row(t, "标题：", html(q, "title"));
		row(t, "来信内容：", html(q, "content"));
		row(t, "来信时间：", html(q, "askOn"));
		row(t, "是否公开：", "1".equals(Records.text(q, "wishpublic")) ? "公开" : "不公开");
		row(t, "办件类型：", html(q, "bjlx"));
		row(t, "处理情况：", html(q, "clqk"));
		row(t, "处理过程：", html(q, "clqk"));
		row(t, "答复内容：", html(q, "reply"));
		row(t, "答复时间：", html(q, "blsj"));
		row(t, "受理单位：", "苏州地税");
		row(t, "关闭窗口", null);
		return page(t.append("</table>").toString());
	}

	/**
	 * A new question: the session's captcha, title, content and phone number are checked; a good
	 * one is stored and answered with its 受理编号 and 查询码. Either way the reply is Base64 text.
	 */
	static Reply submit(Records records, Request r) {
		Map<String, Object> session = Captcha.session(records, CAPTCHAS, r);
		if (session == null || !Captcha.check(session, r.param("yzm"))) {
			return Reply.base64("验证码错误，提交失败。");
		}
		String title = r.trimmed("title");
		String content = r.trimmed("content");
		String phone = r.trimmed("phoneNumber");
		if (title.length() == 0 || content.length() == 0 || phone.length() == 0) {
			return Reply.base64("标题、内容和电话不能为空。");
		}
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		synchronized (records) {
			List<Map<String, Object>> all = records.table(QUESTIONS);
			long id = Records.nextId(all, "id");
			Date now = new Date();
			q.put("id", String.valueOf(id));
			q.put("slbh", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%07d", id));
			StringBuilder cxm = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				cxm.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
			}
			q.put("cxm", cxm.toString());
			q.put("bjlx", "咨询");
			q.put("title", title);
			q.put("content", content);
			q.put("wishpublic", "0".equals(r.param("wishpublic")) ? "0" : "1");
			q.put("phoneNumber", phone);
			q.put("askOn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
			q.put("clqk", "待处理");
			q.put("reply", "");
			q.put("blsj", "");
			q.put("cs", "0");
			all.add(q);
		}
		return Reply.base64("您的信件已提交成功！受理编号：" + q.get("slbh") + "，查询码：" + q.get("cxm")
				+ "。请记好受理编号和查询码，以便查询办理结果。");
	}

	/** The questions asked from the phone number, newest first, as {"list":[...]}. */
	static Reply askList(Records records, Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : newestFirst(records.where(QUESTIONS, "phoneNumber", r.trimmed("phoneNumber")))) {
			Map<String, Object> item = Records.pick(q, "title", "content", "askOn", "wishpublic", "slbh", "cxm");
			item.put("askID", Records.text(q, "id"));
			list.add(item);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("list", list);
		return Reply.json(reply);
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
		Collections.sort(sorted, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Records.text(b, "askOn").compareTo(Records.text(a, "askOn"));
			}
		});
		return sorted;
	}

	private static void row(StringBuilder t, String title, String value) {
		if (value == null) {
			t.append("<tr><td colspan='2'>").append(title).append("</td></tr>");
		} else {
			t.append("<tr><td>").append(title).append("</td><td>").append(value).append("</td></tr>");
		}
	}

	private static Reply page(String body) {
		return Reply.text("text/html", "<html><head><title>信件</title></head><body>" + body + "</body></html>", "UTF-8");
	}

	/** The field escaped for HTML (no quote of either kind is left, so the list's array stays whole). */
	private static String html(Map<String, Object> row, String key) {
		return Reply.escape(Records.text(row, key));
	}
}
