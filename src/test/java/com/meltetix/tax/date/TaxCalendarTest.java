/*
 * Checks the tax calendar screen against calendar data the test puts into the server's record
 * tables before each test. The data is two regions of this year, one of last year, and entries by
 * region and month with a day range. The screen loads regions and entries asynchronously, so the
 * tests wait on visible text. They then read the shown month, region, kind of entry, remark and
 * the selected day cells of CalendarView. The month comes from the clock, and the neighbouring
 * month is reached with whichever arrow stays inside this year.
 */
package com.meltetix.tax.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ServerTestBase;
import com.meltetix.tax.ui.DateActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.view.CalendarView;

/** 办税日历 on a calendar the test put into the stand-in server. */
public class TaxCalendarTest extends ServerTestBase {
	private final Calendar now = Calendar.getInstance();
	private final int year = now.get(Calendar.YEAR);
	private final int month = now.get(Calendar.MONTH) + 1;
	/** A month of this year beside this one, and the button that goes there. */
	private final int other = month < 12 ? month + 1 : month - 1;
	/**
	 * In December the neighbour is November and is reached with the back arrow, so no test crosses
	 * into another year.
	 */
	private final int otherButton = month < 12 ? R.id.btn_next : R.id.btn_last;

	@Before
	public void calendar() {
		// Region 13 belongs to last year, so the region list can be shown to hold only this year's
		// two.
		server.records().put("calendar_regions", rows(
				row("id", "11", "area", "姑苏区", "year", String.valueOf(year)),
				row("id", "12", "area", "吴江区", "year", String.valueOf(year)),
				row("id", "13", "area", "旧区", "year", String.valueOf(year - 1))));
		// Region 11 has two entries this month, with overlapping day ranges, and one in the
		// neighbouring month. Region 12 has one in each month. Months are stored without a leading
		// zero.
		server.records().put("calendar_entries", rows(
				row("region", "11", "month", String.valueOf(month), "monthcontent", "增值税申报", "startday", "1", "endday", "15"),
				row("region", "11", "month", String.valueOf(month), "monthcontent", "房产税申报", "startday", "10", "endday", "20"),
				row("region", "11", "month", String.valueOf(other), "monthcontent", "印花税申报", "startday", "3", "endday", "5"),
				row("region", "12", "month", String.valueOf(month), "monthcontent", "个人所得税申报", "startday", "5", "endday", "8"),
				row("region", "12", "month", String.valueOf(other), "monthcontent", "车船税缴纳", "startday", "20", "endday", "21")));
	}

	private static String text(DateActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The days the calendar shows marked. */
	private static List<Integer> marked(DateActivity a) {
		List<Integer> days = new ArrayList<Integer>();
		CalendarView cal = (CalendarView) a.findViewById(R.id.calendar);
		// Child 0 of the calendar is skipped, and each later child is read as a row of day cells.
		// A cell counts as marked when it is selected, and its text is parsed as the day number.
		for (int r = 1; r < cal.getChildCount(); r++) {
			ViewGroup line = (ViewGroup) cal.getChildAt(r);
			for (int c = 0; c < line.getChildCount(); c++) {
				TextView day = (TextView) line.getChildAt(c);
				if (day.isSelected()) {
					days.add(Integer.valueOf(day.getText().toString()));
				}
			}
		}
		return days;
	}

	/**
	 * Both ends are included, so days(1, 15) holds 15 numbers.
	 */
	private static List<Integer> days(int from, int to) {
		List<Integer> d = new ArrayList<Integer>();
		for (int i = from; i <= to; i++) {
			d.add(i);
		}
		return d;
	}

	/** Picks a row of the list dialog that the click on the view opened. */
	private static void pick(DateActivity a, int id, int position) {
		// Unlike the calculator helper, this one opens the list itself and does not idle the
		// looper, so callers wait or idle afterwards.
		a.findViewById(id).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ListView lv = (ListView) d.findViewById(R.id.lv_view);
		lv.performItemClick(null, position, position);
	}

	private DateActivity open() throws Exception {
		final DateActivity a = Robolectric.buildActivity(DateActivity.class).setup().get();
		// Loading is finished once the first entry's kind for region 11 appears.
		waitFor(() -> "增值税申报".equals(text(a, R.id.tv_zl)));
		return a;
	}

	@Test
	public void openingShowsThisMonthAndTheFirstRegion() throws Exception {
		DateActivity a = open();
		assertEquals("办税日历", text(a, R.id.title_tv));
		assertEquals(View.VISIBLE, a.findViewById(R.id.scrollview).getVisibility());
		// The heading does not pad the month with a zero.
		assertEquals(year + "年" + month + "月", text(a, R.id.tv_data));
		assertEquals("姑苏区", text(a, R.id.tv_qy));
		// The remark repeats the selected kind after 备注:.
		assertEquals("备注:增值税申报", text(a, R.id.tv_bz));
		assertEquals(days(1, 15), marked(a));
	}

	@Test
	public void anotherRegionKindAndMonth() throws Exception {
		final DateActivity a = open();
		// the regions of this year only
		a.findViewById(R.id.tv_qy).performClick();
		// Only this year's two regions are offered. pick below clicks the field again and uses the
		// dialog that click opens.
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_view)).getCount());
		pick(a, R.id.tv_qy, 1);
		// Changing the region loads again, so the test waits for that region's first kind.
		waitFor(() -> "个人所得税申报".equals(text(a, R.id.tv_zl)));
		assertEquals("吴江区", text(a, R.id.tv_qy));
		assertEquals(days(5, 8), marked(a));
		pick(a, R.id.tv_qy, 0);
		waitFor(() -> "增值税申报".equals(text(a, R.id.tv_zl)));
		// the other kind of this month
		pick(a, R.id.tv_zl, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("房产税申报", text(a, R.id.tv_zl));
		assertEquals("备注:房产税申报", text(a, R.id.tv_bz));
		assertEquals(days(10, 20), marked(a));
		// the month beside
		a.findViewById(otherButton).performClick();
		assertEquals(year + "年" + other + "月", text(a, R.id.tv_data));
		assertEquals("印花税申报", text(a, R.id.tv_zl));
		assertEquals(days(3, 5), marked(a));
	}

	@Test
	public void aMonthWithoutEntriesShowsNone() throws Exception {
		// the first region has nothing this month, the second nothing at all
		server.records().put("calendar_entries", rows(
				row("region", "11", "month", String.valueOf(other), "monthcontent", "印花税申报", "startday", "3", "endday", "5")));
		final DateActivity a = Robolectric.buildActivity(DateActivity.class).setup().get();
		// With no entry this month the kind never fills in, so the test waits on the heading
		// instead.
		waitFor(() -> (year + "年" + month + "月").equals(text(a, R.id.tv_data)));
		assertEquals("姑苏区", text(a, R.id.tv_qy));
		assertEquals("", text(a, R.id.tv_zl));
		assertTrue(marked(a).isEmpty());
		a.findViewById(otherButton).performClick();
		assertEquals("印花税申报", text(a, R.id.tv_zl));
		assertEquals(days(3, 5), marked(a));
		// The opposite arrow goes back to this month, which must clear the kind, the remark and
		// the marks left from the neighbour.
		a.findViewById(month < 12 ? R.id.btn_last : R.id.btn_next).performClick();
		assertEquals(year + "年" + month + "月", text(a, R.id.tv_data));
		assertEquals("", text(a, R.id.tv_zl));
		assertEquals("", text(a, R.id.tv_bz));
		assertTrue(marked(a).isEmpty());
		// a region without any entry, chosen on a month that had one
		a.findViewById(otherButton).performClick();
		pick(a, R.id.tv_qy, 1);
		// The wait needs both the new region name and the closed dialog before it checks that
		// nothing shows for that month.
		waitFor(() -> "吴江区".equals(text(a, R.id.tv_qy)) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(year + "年" + other + "月", text(a, R.id.tv_data));
		assertEquals("", text(a, R.id.tv_zl));
		assertTrue(marked(a).isEmpty());
	}

	/** Picks a region and waits until its entries are asked for and in (or failed). */
	private void region(final DateActivity a, int position) throws Exception {
		pick(a, R.id.tv_qy, position);
		settle(20);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineEachRegionShowsWhatWasSavedForIt() throws Exception {
		// A third region, 14, is listed but never loaded before the screen goes offline.
		server.records().put("calendar_regions", rows(
				row("id", "11", "area", "姑苏区", "year", String.valueOf(year)),
				row("id", "12", "area", "吴江区", "year", String.valueOf(year)),
				row("id", "14", "area", "相城区", "year", String.valueOf(year))));
		server.records().put("calendar_entries", rows(
				row("region", "11", "month", String.valueOf(month), "monthcontent", "增值税申报", "startday", "1", "endday", "15"),
				row("region", "12", "month", String.valueOf(other), "monthcontent", "车船税缴纳", "startday", "20", "endday", "21")));
		DateActivity a = open();
		// Each region is loaded once while the server answers, so the screen has something saved
		// for it.
		region(a, 1);
		assertEquals("", text(a, R.id.tv_zl));
		region(a, 0);
		assertEquals("增值税申报", text(a, R.id.tv_zl));

		// From here on, requests go to an address where nothing answers. Each region then shows
		// only what was saved from the earlier loads.
		System.setProperty("tax.server", "http://127.0.0.1:1");
		// Region 12 had nothing this month, so nothing is shown for it offline either.
		region(a, 1);
		assertEquals("吴江区", text(a, R.id.tv_qy));
		assertEquals("", text(a, R.id.tv_zl));
		assertTrue(marked(a).isEmpty());
		region(a, 0);
		assertEquals("增值税申报", text(a, R.id.tv_zl));
		assertEquals(days(1, 15), marked(a));
		// a region never loaded has nothing saved
		region(a, 2);
		assertEquals("相城区", text(a, R.id.tv_qy));
		assertEquals("", text(a, R.id.tv_zl));
		assertTrue(marked(a).isEmpty());
	}

	@Test
	public void aYearWithoutRegionsDoesNotCrash() throws Exception {
		// Only last year's region exists, so this year's region list is empty.
		server.records().put("calendar_regions", rows(row("id", "13", "area", "旧区", "year", String.valueOf(year - 1))));
		final DateActivity a = Robolectric.buildActivity(DateActivity.class).setup().get();
		// Once the latest dialog has closed, the region field must still be empty and no day
		// marked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(a, R.id.tv_qy));
		assertTrue(marked(a).isEmpty());
	}
}
