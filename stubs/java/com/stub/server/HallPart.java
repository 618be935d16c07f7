/*
 * Stand-in server (see StubServer): the service-hall queue and booking system that the hall module
 * (com.jalvenor.*) calls at /services/<Session>/<method>, answering GBK XML in the system's
 * envelope (code, message and server_time both as root attributes and as child elements), and its
 * PTSClient paths (hall photos, the booking material page). It keeps the halls of a district with
 * their live queues and the daily waits of the month, each hall's bookable business groups, its
 * bookable days and their time slots with the places left, the module's taxpayers and their
 * bookings, all in the tables of stubs/data/hall.json or those a test put in. A booking takes a
 * place off its slot, a change or a cancel gives it back.
 *
 * A day's cal_day may be written "+N" (N days from today) so that the data file does not age.
 */
package com.stub.server;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class HallPart {
	/** Halls: branch_id, branch_name, branch_addr, short_code, branch_ip, parent_id ("" for the
	 * district), ext_id, wait_count, max_wait_time, avg_wait_time, dealing_count, finish_count,
	 * online_window_count, image_url. */
	static final String HALLS = "hall_halls";
	/** Daily waits of the month: ext_id, day (1-31), real_wait_time, history_wait_time. */
	static final String WAITS = "hall_waits";
	/** Tickets drawn today: branch_id, curr_hour, curr_minute, ticket_count. */
	static final String TICKETS = "hall_tickets";
	/** Business groups: branch_id, tlg_id, tlg_name, description, bookable ("1"), win_count. */
	static final String GROUPS = "hall_groups";
	/** Items of a group: tlg_id, subtype_id, subtype_name. */
	static final String SUBTYPES = "hall_subtypes";
	/** Bookable days: sch_date_id, branch_id, tlg_id, cal_day (yyyy-MM-dd or +N), work_default
	 * ("1" a rest day). */
	static final String DAYS = "hall_days";
	/** Time slots of a day: tid, sch_date_id, start_time, stop_time (HH:mm:ss), remain_count. */
	static final String SLOTS = "hall_slots";
	/** Taxpayers: taxpayer_code, taxpayer_name, pwd, personnel, mobile, addr, bookable, branch_id. */
	static final String TAXPAYERS = "hall_taxpayers";
	/** Bookings: booking_id, taxpayer_code, branch_id, idtype_id, tid, sch_date_id, booking_time,
	 * start_time, stop_time, status (3 cancelled), locked, remarks. */
	static final String BOOKINGS = "hall_bookings";
	/** System properties: propkey, value. */
	static final String PROPS = "hall_props";
	/** Booking material pages: material_id, url. */
	static final String MATERIALS = "hall_materials";

	static void register(final StubServer s) {
		s.onPrefix("/services/", new StubServer.Handler() {
			public Reply answer(Request r) throws Exception {
				String method = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".php", "");
				return answerService(s.records(), method, r);
			}
		});
		s.onPrefix("/PTSClient/images/", new StubServer.Handler() {
			public Reply answer(Request r) throws IOException {
				int seed = r.path.hashCode();
				return Reply.picture(200, 150, new Color(0x40 + (seed & 0x7f), 0x60 + ((seed >> 8) & 0x7f), 0x80 + ((seed >> 16) & 0x7f)));
			}
		});
		s.on("getyytmaterial.php", "", new StubServer.Handler() {
			public Reply answer(Request r) {
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				for (Map<String, Object> row : s.records().where(MATERIALS, "material_id", r.param("material_id"))) {
					page.put("url", Records.text(row, "url"));
				}
				return Reply.json(page);
			}
		});
		s.on("login.php", "", new StubServer.Handler() {
			public Reply answer(Request r) {
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("result", String.valueOf(taxpayer(s.records(), r.param("taxpayerCode"), r.param("pwd")) != null));
				List<Object> list = new ArrayList<Object>();
				list.add(result);
				return Reply.json(list);
			}
		});
	}

	static Reply answerService(Records db, String method, Request r) throws Exception {
		StringBuilder data = new StringBuilder();
		String code = "0";
		String message = "ok";
		if ("getBranchSimpleInfo".equals(method)) {
			Map<String, Object> district = district(db, r.param("branchId"));
			if (district != null) {
				List<Map<String, Object>> halls = db.where(HALLS, "parent_id", Records.text(district, "branch_id"));
				int waiting = 0;
				int longest = 0;
				StringBuilder children = new StringBuilder();
				for (Map<String, Object> hall : halls) {
					waiting += Records.number(hall.get("wait_count"), 0);
					longest = Math.max(longest, Records.number(hall.get("max_wait_time"), 0));
					children.append(item(hall, "branch_id", "branch_name", "short_code", "branch_ip", "branch_addr",
							"wait_count", "max_wait_time", "ext_id"));
				}
				data.append("<item").append(attr("wait_count", waiting)).append(attr("max_wait_time", longest))
						.append(">").append(children).append("</item>");
			}
		} else if ("getBranchRealtimeInfo".equals(method)) {
			for (Map<String, Object> hall : db.where(HALLS, "branch_id", r.param("branchId"))) {
				data.append(item(hall, "branch_id", "branch_name", "wait_count", "max_wait_time", "avg_wait_time",
						"dealing_count", "finish_count", "online_window_count", "image_url"));
			}
		} else if ("getHistoryWaitTimeByDay".equals(method)) {
			for (Map<String, Object> day : db.where(WAITS, "ext_id", r.param("branchId"))) {
				data.append(item(day, "day", "real_wait_time", "history_wait_time"));
			}
		} else if ("getTodayTicketDistribution".equals(method)) {
			for (Map<String, Object> t : db.where(TICKETS, "branch_id", r.param("branchId"))) {
				data.append(item(t, "curr_hour", "curr_minute", "ticket_count"));
			}
		} else if ("getBranchTree".equals(method)) {
			for (Map<String, Object> root : db.where(HALLS, "branch_id", r.param("branchId"))) {
				data.append("<item").append(attrs(root, "branch_id", "branch_name", "branch_addr", "short_code", "branch_ip"))
						.append(">");
				for (Map<String, Object> hall : db.where(HALLS, "parent_id", r.param("branchId"))) {
					data.append(item(hall, "branch_id", "branch_name", "branch_addr"));
				}
				data.append("</item>");
			}
		} else if ("getBookableTicketLogicGroupList".equals(method)) {
			for (Map<String, Object> group : db.where(GROUPS, "branch_id", r.param("branchId"))) {
				if (!"1".equals(Records.text(group, "bookable"))) {
					continue;
				}
				data.append("<item").append(attrs(group, "tlg_id", "tlg_name", "description", "bookable", "win_count",
						"branch_id")).append(">");
				for (Map<String, Object> sub : db.where(SUBTYPES, "tlg_id", Records.text(group, "tlg_id"))) {
					data.append(item(sub, "subtype_id", "subtype_name"));
				}
				data.append("</item>");
			}
		} else if ("getBookingDayRemain".equals(method)) {
			data.append(dayRemains(db, r.param("branchId"), r.param("idtypeId"), r.param("startTime"),
					r.param("stopTime")));
		} else if ("getBookingTimeRemain".equals(method)) {
			for (Map<String, Object> slot : db.where(SLOTS, "sch_date_id", r.param("schDateId"))) {
				data.append(item(slot, "tid", "start_time", "stop_time", "remain_count"));
			}
		} else if ("addBooking".equals(method) || "modifyBookingNew".equals(method)) {
			Map<String, String> req = xmlBody(r.body);
			String booked = book(db, req, "modifyBookingNew".equals(method));
			if (booked == null) {
				code = "1";
				message = "booking refused";
			} else {
				data.append(booked);
			}
		} else if ("findValidBooking".equals(method)) {
			for (Map<String, Object> b : db.where(BOOKINGS, "taxpayer_code", r.param("taxpayerCode"))) {
				if (!"3".equals(Records.text(b, "status"))) {
					data.append("<item").append(bookingAttrs(db, b)).append(attrs(b, "status", "locked", "client_id"))
							.append("/>");
				}
			}
		} else if ("modifyBookingStatus".equals(method)) {
			data.append(setStatus(db, r.param("bookingId"), r.param("status")));
		} else if ("getTaxpayer".equals(method)) {
			for (Map<String, Object> t : db.where(TAXPAYERS, "taxpayer_code", r.param("taxpayerCode"))) {
				data.append(item(t, "bookable", "taxpayer_code", "taxpayer_name", "personnel", "mobile", "addr", "pwd",
						"branch_id"));
			}
		} else if ("verifyTaxpayerLogin".equals(method)) {
			data.append(taxpayer(db, r.param("taxpayerCode"), r.param("pwd")) != null);
		} else if ("modifyTaxpayerPwd".equals(method)) {
			Map<String, Object> t = taxpayer(db, r.param("taxpayerCode"), r.param("oldPwd"));
			if (t != null && r.param("newPwd") != null && r.param("newPwd").length() > 0) {
				t.put("pwd", r.param("newPwd"));
			}
			data.append(t != null);
		} else if ("modifyTaxpayer".equals(method)) {
			List<Map<String, Object>> found = db.where(TAXPAYERS, "taxpayer_code", r.param("taxpayerCode"));
			for (Map<String, Object> t : found) {
				for (String field : new String[] { "personnel", "mobile", "addr" }) {
					if (r.param(field) != null) {
						t.put(field, r.param(field));
					}
				}
			}
			data.append(!found.isEmpty());
		} else if ("getbykey.xml".equals(method)) {
			StringBuilder prop = new StringBuilder();
			for (Map<String, Object> p : db.where(PROPS, "propkey", r.param("propkey"))) {
				prop.append("<systemProperty><systemProperty").append(attr("key", Records.text(p, "propkey")))
						.append(attr("value", Records.text(p, "value"))).append("/></systemProperty>");
			}
			return envelope(code, message, "<Data>" + prop + "</Data>");
		} else {
			return Reply.status(404, "no such service " + method);
		}
		return envelope(code, message, "<data>" + data + "</data>");
	}

	/** The district asked for, or (for "0") the one hall that has no parent. */
	private static Map<String, Object> district(Records db, String branchId) {
		for (Map<String, Object> hall : db.table(HALLS)) {
			if ("0".equals(branchId) ? "".equals(Records.text(hall, "parent_id"))
					: Records.text(hall, "branch_id").equals(branchId)) {
				return hall;
			}
		}
		return null;
	}

	/** Every day from start to stop: its schedule's places left, or none when it has no schedule. */
	private static String dayRemains(Records db, String branchId, String tlgId, String start, String stop)
			throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder out = new StringBuilder();
		Calendar day = Calendar.getInstance();
		day.setTime(f.parse(start));
		Date last = f.parse(stop);
		while (!day.getTime().after(last)) {
			String calDay = f.format(day.getTime());
			String schDateId = "";
			String workDefault = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
					|| day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? "1" : "0";
			int remain = 0;
			for (Map<String, Object> d : db.where(DAYS, "branch_id", branchId)) {
				if (Records.text(d, "tlg_id").equals(tlgId) && calDay(Records.text(d, "cal_day")).equals(calDay)) {
					schDateId = Records.text(d, "sch_date_id");
					workDefault = Records.text(d, "work_default");
					for (Map<String, Object> slot : db.where(SLOTS, "sch_date_id", schDateId)) {
						remain += Records.number(slot.get("remain_count"), 0);
					}
				}
			}
			out.append("<item").append(attr("cal_day", calDay)).append(attr("remain_count", remain))
					.append(attr("work_default", workDefault)).append(attr("sch_date_id", schDateId)).append("/>");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out.toString();
	}

	/** Books (or moves) a place in the asked slot; the booking element, or null when refused. */
	private static synchronized String book(Records db, Map<String, String> req, boolean modify) {
		Map<String, Object> slot = Records.first(db.where(SLOTS, "tid", req.get("tid")));
		if (slot == null || Records.number(slot.get("remain_count"), 0) <= 0
				|| !Records.text(slot, "sch_date_id").equals(req.get("schDateId"))) {
			return null;
		}
		Map<String, Object> booking;
		if (modify) {
			booking = Records.first(db.where(BOOKINGS, "booking_id", req.get("bookingId")));
			if (booking == null || "3".equals(Records.text(booking, "status"))) {
				return null;
			}
			giveBack(db, booking);
		} else {
			booking = new LinkedHashMap<String, Object>();
			booking.put("booking_id", String.valueOf(Records.nextId(db.table(BOOKINGS), "booking_id")));
			booking.put("status", "0");
			booking.put("locked", "0");
			booking.put("client_id", "mobile");
			db.table(BOOKINGS).add(booking);
		}
		slot.put("remain_count", String.valueOf(Records.number(slot.get("remain_count"), 0) - 1));
		booking.put("taxpayer_code", req.get("taxpayerCode"));
		booking.put("branch_id", req.get("branchId"));
		booking.put("idtype_id", req.get("idtypeId"));
		booking.put("tid", req.get("tid"));
		booking.put("sch_date_id", req.get("schDateId"));
		booking.put("start_time", req.get("startTime"));
		booking.put("stop_time", req.get("stopTime"));
		booking.put("remarks", req.get("remarks") == null ? "" : req.get("remarks"));
		booking.put("booking_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return "<booking" + bookingAttrs(db, booking) + "/>";
	}

	private static synchronized String setStatus(Records db, String bookingId, String status) {
		Map<String, Object> booking = Records.first(db.where(BOOKINGS, "booking_id", bookingId));
		if (booking == null || status == null) {
			return "false";
		}
		if ("3".equals(status) && !"3".equals(Records.text(booking, "status"))) {
			giveBack(db, booking);
		}
		booking.put("status", status);
		return "true";
	}

	/** The place a booking holds goes back to its slot. */
	private static void giveBack(Records db, Map<String, Object> booking) {
		Map<String, Object> slot = Records.first(db.where(SLOTS, "tid", Records.text(booking, "tid")));
		if (slot != null) {
			slot.put("remain_count", String.valueOf(Records.number(slot.get("remain_count"), 0) + 1));
		}
	}

	/** A booking's attributes, with the names of its taxpayer, hall and business. */
	private static String bookingAttrs(Records db, Map<String, Object> b) {
		Map<String, Object> t = Records.first(db.where(TAXPAYERS, "taxpayer_code", Records.text(b, "taxpayer_code")));
		Map<String, Object> hall = Records.first(db.where(HALLS, "branch_id", Records.text(b, "branch_id")));
		String idtypeName = "";
		for (Map<String, Object> g : db.where(GROUPS, "tlg_id", Records.text(b, "idtype_id"))) {
			if (Records.text(g, "branch_id").equals(Records.text(b, "branch_id"))) {
				idtypeName = Records.text(g, "tlg_name");
			}
		}
		return attr("booking_id", Records.text(b, "booking_id")) + attr("taxpayer_code", Records.text(b, "taxpayer_code"))
				+ attr("taxpayer_name", t == null ? "" : Records.text(t, "taxpayer_name"))
				+ attr("branch_id", Records.text(b, "branch_id")) + attr("branch_name", hall == null ? "" : Records.text(hall, "branch_name"))
				+ attr("idtype_id", Records.text(b, "idtype_id")) + attr("idtype_name", idtypeName)
				+ attr("booking_time", Records.text(b, "booking_time")) + attr("start_time", Records.text(b, "start_time"))
				+ attr("stop_time", Records.text(b, "stop_time")) + attr("remarks", Records.text(b, "remarks"));
	}

	private static Map<String, Object> taxpayer(Records db, String code, String pwd) {
		for (Map<String, Object> t : db.where(TAXPAYERS, "taxpayer_code", code)) {
			if (Records.text(t, "pwd").equals(pwd)) {
				return t;
			}
		}
		return null;
	}

	/** The child elements of the posted request element, by name. */
	private static Map<String, String> xmlBody(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (org.w3c.dom.Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				out.put(n.getNodeName(), n.getTextContent());
			}
		}
		return out;
	}

	/** "+N" is N days from today; anything else is the day itself. */
	static String calDay(String value) {
		if (value.startsWith("+")) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(1)));
			return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		}
		return value;
	}

	private static Reply envelope(String code, String message, String data) {
		String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").format(new Date());
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<response" + attr("code", code)
				+ attr("message", message) + attr("servertime", time) + "><code>" + code + "</code><message>"
				+ Reply.escape(message) + "</message><server_time>" + time + "</server_time>" + data + "</response>";
		return Reply.text("text/xml", xml, "GBK");
	}

	private static String item(Map<String, Object> row, String... fields) {
		return "<item" + attrs(row, fields) + "/>";
	}

	private static String attrs(Map<String, Object> row, String... fields) {
		StringBuilder out = new StringBuilder();
		for (String f : fields) {
			if (row.get(f) != null) {
				out.append(attr(f, Records.text(row, f)));
			}
		}
		return out.toString();
	}

	private static String attr(String name, Object value) {
		return " " + name + "=\"" + Reply.escape(String.valueOf(value)) + "\"";
	}
}
