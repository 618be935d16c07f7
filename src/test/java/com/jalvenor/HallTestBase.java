/*
 * Gives the hall module's tests a common base. Before each test it resets the module's static
 * configuration, booking and taxpayer fields, so no state leaks from one test into the next. Its
 * helpers load whole tables into the server's records, build dates relative to today, assert which
 * screen was started next, and read a slot's remaining count. bookingInT1 and remain must run
 * after bookingRecords, because they look up rows in the hall_slots and hall_bookings tables that
 * it loads.
 */
package com.jalvenor;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;

import android.app.Activity;
import android.content.Intent;

import com.jalvenor.bean.Book;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.conf.ConfigData;
import com.meltetix.tax.ServerTestBase;

/** The hall module's tests: its shared state reset, rows for the stand-in server, screen helpers. */
public abstract class HallTestBase extends ServerTestBase {

	/**
	 * Runs before each test. Every field reset here is static, so one test's login or booking
	 * would otherwise carry into the next. parentBranchId goes back to -1, and the taxpayer's text
	 * fields go back to empty strings rather than null.
	 */
	@Before
	public void resetModule() {
		ConfigData.parentBranchId = -1;
		ConfigData.branchList.clear();
		ConfigData.userinfoList.clear();
		Book.setBooked(false);
		Book.setLocked(0);
		Book.setTaxpayerCode(null);
		Taxpayer.isLogin = false;
		Taxpayer.taxpayerCode = null;
		Taxpayer.personnel = "";
		Taxpayer.mobile = "";
		Taxpayer.addr = "";
	}

	@SafeVarargs
	protected final void put(String table, Map<String, Object>... rows) {
		// Replaces the whole table with a new ArrayList, so that later add, remove and clear calls
		// on records().table work; the list from Arrays.asList alone is fixed-size. Called with no
		// rows, as for hall_bookings, it leaves an empty table.
		server.records().put(table, new ArrayList<Map<String, Object>>(Arrays.asList(rows)));
	}

	/** Today plus n days, yyyy-MM-dd. */
	protected static String day(int n) {
		// Reads the device clock at the moment of the call, so a test that runs across midnight
		// can see day(0) change. n may be negative, as day(-1) is yesterday, and Calendar.add
		// rolls over into other months and years.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** A district "900" whose halls sort before it, a taxpayer, and a hall's groups, days and slots. */
	protected void bookingRecords() {
		// Hall 102 is loaded before hall 101, yet the booking tests expect 西厅 (101) as the first
		// row of the hall list.
		put("hall_halls", row("branch_id", "900", "branch_name", "示例区地税局", "branch_addr", "三路3号", "parent_id", ""),
				row("branch_id", "102", "branch_name", "东厅", "parent_id", "900"),
				row("branch_id", "101", "branch_name", "西厅", "parent_id", "900"));
		put("hall_props", row("propkey", "parent_branch", "value", "900"));
		put("hall_taxpayers", row("taxpayer_code", "3205001", "taxpayer_name", "示例公司", "pwd", "111",
				"bookable", "1", "personnel", "王明", "mobile", "13800000001", "addr", "一路1号", "branch_id", "101"));
		put("hall_groups", row("branch_id", "101", "tlg_id", "01", "tlg_name", "发票领购", "bookable", "1"),
				row("branch_id", "102", "tlg_id", "02", "tlg_name", "申报缴税", "bookable", "1"));
		// Both days belong to hall 101, group 01, and work_default 0 marks them as working days.
		// S1 (tomorrow) has slots T1 and T2 with 2 + 1 = 3 places left; S2 (the day after) has
		// only T3 with 0.
		put("hall_days", row("sch_date_id", "S1", "branch_id", "101", "tlg_id", "01", "cal_day", day(1), "work_default", "0"),
				row("sch_date_id", "S2", "branch_id", "101", "tlg_id", "01", "cal_day", day(2), "work_default", "0"));
		put("hall_slots", row("tid", "T1", "sch_date_id", "S1", "start_time", "09:00:00", "stop_time", "10:00:00", "remain_count", "2"),
				row("tid", "T2", "sch_date_id", "S1", "start_time", "10:00:00", "stop_time", "11:00:00", "remain_count", "1"),
				row("tid", "T3", "sch_date_id", "S2", "start_time", "09:00:00", "stop_time", "10:00:00", "remain_count", "0"));
		// With an empty bookings table, the taxpayer starts with no booking.
		put("hall_bookings");
	}

	/** A booking of the taxpayer in slot T1 (tomorrow 09:00-10:00) of hall 101. */
	protected Map<String, Object> bookingInT1() {
		Map<String, Object> b = row("booking_id", "7", "taxpayer_code", "3205001", "branch_id", "101", "idtype_id", "01",
				"tid", "T1", "sch_date_id", "S1", "booking_time", day(0) + " 08:30:00", "start_time", day(1) + " 09:00:00",
				"stop_time", day(1) + " 10:00:00", "status", "0", "locked", "0", "remarks", "带上公章");
		server.records().table("hall_bookings").add(b);
		// Taking the place lowers T1 from 2 to 1. changeAndCancel later expects T1 back at 2 once
		// the booking moves to another slot.
		server.records().where("hall_slots", "tid", "T1").get(0).put("remain_count", "1");
		return b;
	}

	protected String remain(String tid) {
		// get(0) requires the tid to exist in hall_slots; String.valueOf turns the stored value
		// into text for comparison.
		return String.valueOf(server.records().where("hall_slots", "tid", tid).get(0).get("remain_count"));
	}

	/** The intent of the next screen the activity started, and that it is of the expected class. */
	protected static Intent next(Activity from, Class<?> expected) {
		// Takes the intent off the shadow's queue, so a second call sees the following started
		// activity, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent fails here with an AssertionError naming it, instead of a
		// NullPointerException on getComponent.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return intent;
	}

	protected static List<String> list(String... s) {
		return Arrays.asList(s);
	}
}
