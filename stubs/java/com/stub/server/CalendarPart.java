/*
 * Stand-in server (see StubServer): the tax calendar (办税日历) of the taxCalendar action. Each
 * region keeps its calendar for the year: code 1008 answers the regions of the requested year
 * (a region row without a year holds for every year), code 1108 one region's months, each with
 * its entries (what is due, first and last day), built from the records of
 * stubs/data/calendar.json or those a test put in.
 */
package com.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CalendarPart {
	/** Regions: id, area, year (optional). */
	static final String REGIONS = "calendar_regions";
	/** Entries: region (the region's id), month (1-12), monthcontent, startday, endday. */
	static final String ENTRIES = "calendar_entries";

	static void register(final StubServer s) {
		s.on("taxCalendar.action", "1008", new StubServer.Handler() {
			public Reply answer(Request r) {
				List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> row : s.records().table(REGIONS)) {
					Object year = row.get("year");
					if (year == null || String.valueOf(year).equals(r.param("year"))) {
						content.add(Records.pick(row, "id", "area"));
					}
				}
				return Reply.json(reply(content));
			}
		});
		s.on("taxCalendar.action", "1108", new StubServer.Handler() {
			public Reply answer(Request r) {
				TreeMap<Integer, List<Map<String, Object>>> months = new TreeMap<Integer, List<Map<String, Object>>>();
				for (Map<String, Object> row : s.records().where(ENTRIES, "region", r.param("id"))) {
					int month = Integer.parseInt(String.valueOf(row.get("month")));
					if (!months.containsKey(month)) {
						months.put(month, new ArrayList<Map<String, Object>>());
					}
					months.get(month).add(Records.pick(row, "monthcontent", "startday", "endday"));
				}
				List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
				for (Map.Entry<Integer, List<Map<String, Object>>> e : months.entrySet()) {
					Map<String, Object> month = new LinkedHashMap<String, Object>();
					month.put("month", String.valueOf(e.getKey()));
					month.put("monthdata", e.getValue());
					content.add(month);
				}
				return Reply.json(reply(content));
			}
		});
	}

	private static Map<String, Object> reply(Object content) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("content", content);
		return reply;
	}
}
