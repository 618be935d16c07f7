/*
 * Covers the record screens IdentActivity, QuotaActivity, ShenbaoActivity, IncomingActivity and
 * ShebaoActivity, whose lists fill in pages of twenty and load the next page when the list is
 * scrolled to its end. put seeds a table for ME plus one OTHER row, scrollToEnd triggers the next
 * page through the activity's own scroll listener, and query types a date range and clicks the
 * search button. The dates are computed in loggedIn from today, so seeded rows fall inside or
 * outside the screens' default range. Connectivity broadcasts, together with a tax.server that no
 * server answers, check the reload on reconnect and the fallback to cached pages.
 */
package com.meltetix.tax.login;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.IdentActivity;
import com.meltetix.tax.ui.IncomingActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.QuotaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.ShebaoActivity;
import com.meltetix.tax.ui.ShenbaoActivity;

/** The logged-in taxpayer's records: 鉴定, 申报, 入库, 社保费, 定额. */
public class RecordsTest extends LoginTestBase {
	/**
	 * Only ME's rows are expected on screen; the one OTHER row that each put adds must never
	 * appear, and every count below relies on that.
	 */
	private static final String ME = "320500000041", OTHER = "320500000042";
	/** Today, a day last month (before the screens' default start) and a day before that. */
	private String today, lastMonth, earlier;

	@Before
	public void loggedIn() {
		// Set before any screen opens, since the screens query for this code.
		MyApplication.swglm = ME;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		today = f.format(c.getTime());
		// Moving to day 1 and then back 5 days always lands in the previous month, whatever today
		// is; going back 20 more days gives earlier, 25 days before this month began.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.DATE, -5);
		lastMonth = f.format(c.getTime());
		c.add(Calendar.DATE, -20);
		earlier = f.format(c.getTime());
	}

	/** n rows of the taxpayer, the field numbered 1..n, the date field dated; one row of another taxpayer. */
	private void put(String table, int n, String field, String dateField, String date) {
		// Copies the table's current rows into a new list, so repeated puts on one table add up:
		// calls with 2 and then 1 give 3 rows of ME plus 2 of OTHER.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(server.records().table(table));
		for (int i = 1; i <= n; i++) {
			// Row i gets the value field + i, e.g. ZSXM_MC1 to ZSXM_MC45, which the text
			// assertions read back.
			rows.add(row("swglm", ME, field, field + i, dateField, date));
		}
		rows.add(row("swglm", OTHER, field, "other", dateField, date));
		server.records().put(table, rows);
	}

	private <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private void scrollToEnd(Activity a, ListView lv) {
		// Selecting the last row brings the list to its end; after the settle, the activity's
		// listener gets SCROLL_STATE_IDLE as if scrolling had stopped there.
		lv.setSelection(lv.getCount() - 1);
		settle(100);
		((AbsListView.OnScrollListener) a).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Asks twice for the next page before the first answer is in. */
	private void scrollToEndTwice(Activity a, ListView lv) {
		scrollToEnd(a, lv);
		((AbsListView.OnScrollListener) a).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private String footer(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_loading)).getText().toString();
	}

	private void query(Activity a, String from, String to) {
		((TextView) a.findViewById(R.id.tv_s_time)).setText(from);
		((TextView) a.findViewById(R.id.tv_e_time)).setText(to);
		// The dates are set straight into the two text views, and the search button then checks
		// the range and queries.
		a.findViewById(R.id.btn_cx).performClick();
	}

	@Test
	public void identInfo() throws Exception {
		// 45 rows come as pages of 20, 20 and 5.
		put("login_ident", 45, "ZSXM_MC", "SBQXR_MC", "次月15日");
		IdentActivity a = open(IdentActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_ident);
		waitFor(() -> shown(lv) == 20);
		assertEquals("征收项目: ZSXM_MC1", text(lv, 0, R.id.tv_xm));
		// the bottom reached again while the next page is coming: one page comes
		scrollToEndTwice(a, lv);
		// Waiting for at least 40 and then settling a second gives a duplicate page of 20 time to
		// arrive and make 60 before the exact 40 is checked.
		waitFor(() -> shown(lv) >= 40);
		settle(1000);
		assertEquals(40, shown(lv));
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 45);
		assertEquals("征收项目: ZSXM_MC45", text(lv, 44, R.id.tv_xm));
		assertEquals("申报期限: 次月15日", text(lv, 44, R.id.tv_rq));
		// The last page holds only 5 rows, which is short of 20, so the footer shows the nomore
		// text.
		assertEquals(a.getString(R.string.nomore), footer(a));
	}

	@Test
	public void quotaInfo() throws Exception {
		// 21 rows: the second page holds only row 21, at index 20.
		put("login_quota", 21, "Zspm_mc", "Sbqxr_mc", "次月15日");
		QuotaActivity a = open(QuotaActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_quota);
		waitFor(() -> shown(lv) == 20);
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 21);
		assertEquals("名称: Zspm_mc21", text(lv, 20, R.id.tv_fbfs_mc));
	}

	/** The network is back but no server answers: the screens take their cached first page. */
	private void networkBackWithoutServer() {
		System.setProperty("tax.server", "http://127.0.0.1:1");
		// A broadcast with EXTRA_NO_CONNECTIVITY true marks the network lost, and one without it
		// marks it back, which starts the reload.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void quotaPagesPastAShortCachedPageAndFallsBackToItsCache() throws Exception {
		// The first screen caches a short first page of 5; the second put adds 20 for 25 of ME, so
		// the second screen must page past 20 to 25.
		put("login_quota", 5, "Zspm_mc", "Sbqxr_mc", "次月15日");
		final ListView first = (ListView) open(QuotaActivity.class).findViewById(R.id.lv_quota);
		waitFor(() -> shown(first) == 5);
		put("login_quota", 20, "Zspm_mc", "Sbqxr_mc", "次月15日");
		QuotaActivity a = open(QuotaActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_quota);
		waitFor(() -> shown(lv) == 20);
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 25);
		networkBackWithoutServer();
		// With no server answering the reload, the list must fall back to the cached first page of
		// 20, not to the 5 cached earlier.
		waitFor(() -> shown(lv) == 20);
	}

	@Test
	public void shenbaoPagesPastAShortPageAndShowsItsCacheOnlyForItsRange() throws Exception {
		// Same shape as the quota case: 1 row and then 24 more, all dated today, for 25 inside the
		// default range.
		put("login_shenbao", 1, "Zsxm_mc", "Sb_rq", today);
		final ListView first = (ListView) open(ShenbaoActivity.class).findViewById(R.id.lv_shenbao);
		waitFor(() -> shown(first) == 1);
		put("login_shenbao", 24, "Zspm_mc", "Sb_rq", today);
		ShenbaoActivity a = open(ShenbaoActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_shenbao);
		waitFor(() -> shown(lv) == 20);
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 25);
		networkBackWithoutServer();
		waitFor(() -> shown(lv) == 20);
		// another range: the default range's cached pages are not shown for it
		System.setProperty("tax.server", server.url());
		put("login_shenbao", 21, "Sbzspm_mc", "Sb_rq", earlier);
		query(a, earlier, earlier);
		// until the reply, the cleared adapter holds only the footer while the list still counts the old rows
		waitFor(() -> lv.getCount() == lv.getAdapter().getCount() && shown(lv) == 20
				&& text(lv, 0, R.id.tv_sbrq).endsWith(earlier));
		// Server gone again: rows 21 onward must not come from pages cached for the default range,
		// so the count stays 20 once the offline footer shows.
		System.setProperty("tax.server", "http://127.0.0.1:1");
		scrollToEnd(a, lv);
		final String offline = a.getString(R.string.no_network_connection_toast);
		waitFor(() -> shown(lv) > 20 || offline.equals(footer(a)));
		assertEquals(20, shown(lv));
	}

	@Test
	public void shenbaoInfo() throws Exception {
		// Two rows today and one last month: the default range shows only the two, and the range
		// from earlier to today shows all three.
		put("login_shenbao", 2, "Zsxm_mc", "Sb_rq", today);
		put("login_shenbao", 1, "Zspm_mc", "Sb_rq", lastMonth);
		ShenbaoActivity a = open(ShenbaoActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_shenbao);
		waitFor(() -> shown(lv) == 2);
		assertEquals("申报日期: " + today, text(lv, 0, R.id.tv_sbrq));
		query(a, earlier, today);
		waitFor(() -> shown(lv) == 3);
		// A start after the end is refused with the dataleat toast and no query.
		query(a, today, lastMonth);
		assertEquals(a.getString(R.string.dataleat), toast());
	}

	@Test
	public void incomingInfo() throws Exception {
		// 1 row today and 22 last month: the default range shows 1, while earlier to lastMonth
		// gives 20 and then 22.
		put("login_incoming", 1, "Zsxm_mc", "rk_rq", today);
		put("login_incoming", 22, "Zspm_mc", "rk_rq", lastMonth);
		IncomingActivity a = open(IncomingActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_incom);
		waitFor(() -> shown(lv) == 1);
		assertEquals("入库日期: " + today, text(lv, 0, R.id.kj_rq));
		// after a short first range, a longer one still pages on
		query(a, earlier, lastMonth);
		waitFor(() -> shown(lv) == 20);
		// A full first page of 20 leaves the footer at the loading text, so the short first range
		// has not stopped paging.
		assertEquals(a.getString(R.string.listview_loading), footer(a));
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 22);
		query(a, today, earlier);
		assertEquals(a.getString(R.string.dataleat), toast());
	}

	@Test
	public void incomingPagesOneAtATimeAndOfTheirOwnRange() throws Exception {
		// 45 rows today page as 20, 20 and 5 in the default range; the 21 rows last month give 20
		// of 21 for the second range.
		put("login_incoming", 45, "Zsxm_mc", "rk_rq", today);
		put("login_incoming", 21, "Zspm_mc", "rk_rq", lastMonth);
		IncomingActivity a = open(IncomingActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_incom);
		waitFor(() -> shown(lv) == 20);
		scrollToEndTwice(a, lv);
		waitFor(() -> shown(lv) >= 40);
		settle(1000);
		assertEquals(40, shown(lv));
		scrollToEnd(a, lv);
		waitFor(() -> shown(lv) == 45);
		// another range, then no server: the default range's saved pages are not shown for it
		query(a, earlier, lastMonth);
		waitFor(() -> shown(lv) == 20);
		System.setProperty("tax.server", "http://127.0.0.1:1");
		scrollToEnd(a, lv);
		final String offline = a.getString(R.string.no_network_connection_toast);
		waitFor(() -> shown(lv) > 20 || offline.equals(footer(a)));
		// The 21st row of the new range must not be taken from the default range's saved pages, so
		// the count stays 20 and the footer shows the offline text.
		assertEquals(20, shown(lv));
		assertEquals(offline, footer(a));
	}

	@Test
	public void shebaoInfo() throws Exception {
		// Three rows today and one earlier: the default range shows the three, and earlier to
		// earlier shows only the Sj_je row, its amount followed by 元.
		put("login_shebao", 3, "Sbzspm_mc", "Rk_rq", today);
		put("login_shebao", 1, "Sj_je", "Rk_rq", earlier);
		ShebaoActivity a = open(ShebaoActivity.class);
		assertEquals("社保费查询", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		final ListView lv = (ListView) a.findViewById(R.id.lv_shebao);
		waitFor(() -> shown(lv) == 3);
		assertEquals("险种: Sbzspm_mc1", text(lv, 0, R.id.tv_xz));
		query(a, earlier, earlier);
		waitFor(() -> shown(lv) == 1);
		assertEquals("实缴金额: Sj_je1元", text(lv, 0, R.id.tv_je));
		query(a, today, earlier);
		assertEquals(a.getString(R.string.dataleat), toast());
	}

	@Test
	public void aRejectedRangeIsRejectedAgainAndTheShownRangeStays() throws Exception {
		put("login_shenbao", 1, "Zsxm_mc", "Sb_rq", today);
		put("login_shenbao", 1, "Zspm_mc", "Sb_rq", earlier);
		ShenbaoActivity a = open(ShenbaoActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_shenbao);
		waitFor(() -> shown(lv) == 1);
		query(a, today, earlier);
		assertEquals(a.getString(R.string.dataleat), toast());
		// Resetting the toasts makes the second check prove that the same range is refused again,
		// not that the first toast is still the latest.
		ShadowToast.reset();
		query(a, today, earlier);
		assertEquals(a.getString(R.string.dataleat), toast());
		// A valid range after two refusals still queries, and both rows come back.
		query(a, earlier, today);
		waitFor(() -> shown(lv) == 2);
	}

	@Test
	public void networkBackReloadsTheFirstPage() throws Exception {
		put("login_ident", 1, "ZSXM_MC", "SBQXR_MC", "次月15日");
		IdentActivity a = open(IdentActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_ident);
		waitFor(() -> shown(lv) == 1);
		// The two new rows are added while the screen already shows one; only the reconnect should
		// bring them in.
		put("login_ident", 2, "ZSPM_MC", "SBQXR_MC", "次月15日");
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		// After the loss broadcast nothing reloads, so the count stays at 1.
		settle(500);
		assertEquals(1, shown(lv));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The reconnect reloads the first page: 3 rows, with row 0 still ZSXM_MC1.
		waitFor(() -> shown(lv) == 3);
		assertEquals("征收项目: ZSXM_MC1", text(lv, 0, R.id.tv_xm));
	}
}
