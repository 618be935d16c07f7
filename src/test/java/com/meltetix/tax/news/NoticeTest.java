/*
 * Checks the notices list for the logged-in taxpayer against notice rows put on the test server:
 * three rows belong to the code set in MyApplication.swglm and one to another code, so exactly
 * three rows show. Rows with feedback "0" have bold titles. Tapping one unbolds it, lowers
 * MyApplication.unreadCount by one, opens NewsInfoPActivity and lowers the server's unread count
 * too. Reopening the list takes the read state from the server.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.R;
import com.stub.server.NewsPart;

/** 涉税提醒: the logged-in taxpayer's notices, unread ones bold and counted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real paints: bold shows
public class NoticeTest extends NewsTestBase {
	/**
	 * The taxpayer code shared by the records and MyApplication.swglm; row 2004 carries another
	 * code, so the list must leave it out.
	 */
	static final String SWGLM = "320500000009";

	@Before
	public void records() {
		// Runs before each test, so every test starts from the same notice table.
		server.records().put(NewsPart.NOTICES, Arrays.asList(
				row("id", "2001", "swglm", SWGLM, "title", "申报即将到期", "time", "2013-03-12", "feedback", "0",
						"textContent", "请于3月15日前申报。"),
				row("id", "2002", "swglm", SWGLM, "title", "报送财务报表", "time", "2013-03-08", "feedback", "0",
						"textContent", "请报送报表。"),
				row("id", "2003", "swglm", SWGLM, "title", "登记信息已变更", "time", "2013-02-20", "feedback", "1",
						"textContent", "已变更。"),
				row("id", "2004", "swglm", "320500000002", "title", "别人的", "time", "2013-02-18", "feedback", "0")));
		// as the login leaves it
		MyApplication.swglm = SWGLM;
		// Matches this taxpayer's two feedback-"0" rows, so the decrement checks below start from
		// a consistent count.
		MyApplication.unreadCount = 2;
	}

	private AllNewsActivity notices() throws Exception {
		// Waits until the three rows show (header and footer aside), then settles so the row views
		// are laid out before callers read them.
		AllNewsActivity a = open(AllNewsActivity.class, new Intent(app, AllNewsActivity.class).putExtra("type", 8224)
				.putExtra("title", app.getString(R.string.tztx)).putExtra("menucode", "123456789"));
		final ListView lv = (ListView) a.findViewById(R.id.lv_tzgg);
		waitFor(() -> shown(lv) == 3);
		settle(100);
		return a;
	}

	private static TextView title(ListView lv, int position) {
		// getChildAt counts from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition; with the list at the top the two are equal.
		return (TextView) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.notice_title);
	}

	@Test
	public void unreadNotices() throws Exception {
		AllNewsActivity a = notices();
		final ListView lv = (ListView) a.findViewById(R.id.lv_tzgg);
		assertEquals("申报即将到期", title(lv, 0).getText().toString());
		assertTrue(title(lv, 0).getPaint().isFakeBoldText());
		assertFalse(title(lv, 2).getPaint().isFakeBoldText());

		View first = lv.getChildAt(0);
		lv.performItemClick(first, 0, 0);
		// The first tap on an unread notice takes the count from 2 to 1.
		assertEquals(1, MyApplication.unreadCount);
		assertFalse(title(lv, 0).getPaint().isFakeBoldText());
		final NewsInfoPActivity notice = follow(a, NewsInfoPActivity.class);
		waitFor(() -> "申报即将到期".equals(text(notice, R.id.tv_tz_title)));
		// The server's own count drops as well, which the reopened list relies on below.
		assertEquals(1, NewsPart.unread(server.records(), SWGLM));

		// the same notice again: the count stays
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(1, MyApplication.unreadCount);
		// Row 1 was never tapped, so it stays bold.
		assertTrue(title(lv, 1).getPaint().isFakeBoldText());

		// the list shown again: the server knows it was read
		final ListView again = (ListView) notices().findViewById(R.id.lv_tzgg);
		// Waits because the new screen fetches again; its first row must come back plain from the
		// server's state.
		waitFor(() -> !title(again, 0).getPaint().isFakeBoldText());
		assertTrue(title(again, 1).getPaint().isFakeBoldText());
	}
}
