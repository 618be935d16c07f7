/*
 * Stand-in server (see StubServer): the taxpayer's login and the taxpayer's own records, as the
 * tax office's taxLogic, taxSBAction and taxSBFRK actions answer them. Every reply is built from
 * the records of stubs/data/login.json (or those a test put in) and the request: the taxpayer is
 * the one the request names by its 税务管理码 (swglm), lists are filtered by the dates sent and
 * paged 20 a page by pagecode.
 */
package com.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoginPart {
	/** Taxpayers: swglm, password, nsrmc (their unread notices are those of NewsPart). */
	static final String TAXPAYERS = "login_taxpayers";
	/** 登记信息 (one row a taxpayer), 人员 and 银行账户. */
	static final String REGISTRATION = "login_registration";
	static final String PERSONS = "login_persons";
	static final String ACCOUNTS = "login_accounts";
	/** 鉴定, 申报, 入库, 定额 and 社保费 rows. */
	static final String IDENT = "login_ident";
	static final String SHENBAO = "login_shenbao";
	static final String INCOMING = "login_incoming";
	static final String QUOTA = "login_quota";
	static final String SHEBAO = "login_shebao";

	static void register(final StubServer s) {
		s.on("taxLogic.action", "2100", new StubServer.Handler() {
			public Reply answer(Request r) {
				return login(s.records(), r);
			}
		});
		s.on("taxSBAction.action", "2202", new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> rows = s.records().where(REGISTRATION, "swglm", r.param("swglm"));
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("content", rows.isEmpty() ? new LinkedHashMap<String, Object>() : bare(rows.get(0)));
				return Reply.json(reply);
			}
		});
		s.on("taxSBAction.action", "2203", list(s, PERSONS, null, false));
		s.on("taxSBAction.action", "2204", list(s, ACCOUNTS, null, false));
		s.on("taxSBAction.action", "2206", list(s, IDENT, null, true));
		s.on("taxSBAction.action", "2205", list(s, SHENBAO, "Sb_rq", true));
		s.on("taxSBFRK.action", "2401", list(s, INCOMING, "rk_rq", true));
		s.on("taxSBFRK.action", "2402", list(s, QUOTA, null, true));
		s.on("taxSBFRK.action", "2403", list(s, SHEBAO, "Rk_rq", true));
	}

	/** dealcode 0000 with the unread count and the name when the password is the taxpayer's, else 0001. */
	static Reply login(Records records, Request r) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> found = records.where(TAXPAYERS, "swglm", r.param("swglm"));
		if (found.isEmpty() || !String.valueOf(found.get(0).get("password")).equals(r.param("pwd"))) {
			reply.put("dealcode", "0001");
			reply.put("message", "税务管理码或密码错误");
			return Reply.json(reply);
		}
		Map<String, Object> taxpayer = found.get(0);
		reply.put("dealcode", "0000");
		reply.put("unreadCount", NewsPart.unread(records, r.param("swglm")));
		reply.put("nsrmc", taxpayer.get("nsrmc"));
		return Reply.json(reply);
	}

	/**
	 * The taxpayer's rows of the table as {"content":[...]}: when dateField is given, only those
	 * whose date lies within starttime and endtime (yyyy-MM-dd, either may be empty); when paged,
	 * page pagecode of 20.
	 */
	static StubServer.Handler list(final StubServer s, final String table, final String dateField,
			final boolean paged) {
		return new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : s.records().where(table, "swglm", r.param("swglm"))) {
					if (dateField == null
							|| Records.inDates(Records.text(row, dateField), r.param("starttime"), r.param("endtime"))) {
						rows.add(bare(row));
					}
				}
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("content", paged ? Records.page(rows, r.page("pagecode"), 20) : rows);
				return Reply.json(reply);
			}
		};
	}

	/** The row without the taxpayer's key, every value as text. */
	private static Map<String, Object> bare(Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (!e.getKey().equals("swglm")) {
				out.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
			}
		}
		return out;
	}
}
