/*
 * Stand-in server (see StubServer): the home screen's headlines and banners (taxCommon.action code
 * 1201) from the table home_ppt (id, title, img, color) of stubs/data/home.json, with the number of
 * the taxpayer's unread notices, and the banner pictures, each drawn in its row's colour.
 */
package com.stub.server;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomePart {
	static final String PPT = "home_ppt";

	static void register(final StubServer s) {
		s.on("taxCommon.action", "1201", r -> {
			List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : s.records().table(PPT)) {
				content.add(Records.pick(row, "id", "title", "img"));
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("dealcode", "0000");
			reply.put("unreadCount", NewsPart.unread(s.records(), r.param("swglm")));
			reply.put("content", content);
			return Reply.json(reply);
		});
		s.onPrefix("/szzssw/ppt/", r -> {
			for (Map<String, Object> row : s.records().table(PPT)) {
				if (String.valueOf(row.get("img")).endsWith(r.path)) {
					return Reply.picture(320, 140, Color.decode(String.valueOf(row.get("color"))));
				}
			}
			return Reply.status(404, "no picture " + r.path);
		});
	}
}
