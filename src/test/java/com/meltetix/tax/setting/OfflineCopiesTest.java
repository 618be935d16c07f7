/*
 * Fills the test server with entries under seven menus, ticks the offline box in settings and
 * waits for the download, then cuts the server off and browses the two ZskCacheActivity bases from
 * the local copy: paging, tab switching, search, opening an article and surviving a recreation.
 * The second test checks that a failed download leaves the box unticked with the grid opening the
 * online ZskActivity, and that unticking after a saved download does the same.
 */
package com.meltetix.tax.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.meltetix.tax.ui.NewsInfoActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SettingTaxActivity;
import com.meltetix.tax.ui.ZskActivity;
import com.meltetix.tax.ui.ZskCacheActivity;
import com.meltetix.tax.util.ToolUtil;

/** The offline copies of both bases: fetched from settings, then browsed without the server. */
public class OfflineCopiesTest extends SettingTestBase {

	/**
	 * Index i of this array gives entry prefix "m<i>_" and title prefix "条目<i>" in the test below.
	 */
	private static final String[] MENUS = { "1501010000", "1501020000", "1501030000", "1502010000",
			"1502020000", "1502030000", "1502040000" };

	/**
	 * Returns once a progress value is stored and the status no longer starts with the downloading
	 * text, whether the download succeeded or failed, so callers check the outcome themselves.
	 */
	private SettingTaxActivity fetch() throws Exception {
		final SettingTaxActivity s = settings();
		s.findViewById(R.id.cb_zsk).performClick();
		waitFor(() -> !ToolUtil.getProgeress(app).isEmpty() && !text(s, R.id.textcache).startsWith("正在下载"));
		return s;
	}

	private ZskCacheActivity base(int type, String title) {
		return open(ZskCacheActivity.class, new Intent(app, ZskCacheActivity.class).putExtra("type", type)
				.putExtra("title", title));
	}

	private static ListView list(ZskCacheActivity a) {
		// Called afresh after each tab tap rather than kept, since the tests expect a different
		// list per tab.
		return visibleList(a, R.id.zsk_framelayout, R.id.lv_zsk_ment1);
	}

	@Test
	public void offlineCopies() throws Exception {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < MENUS.length; i++) {
			// Menu 0 gets 22 entries so its list needs a second page (20, then 22); menu i above 0
			// gets i + 1, e.g. menu 2 gets 3 and menu 6 gets 7.
			all.addAll(entries(MENUS[i], "m" + i + "_", i == 0 ? 22 : i + 1, "条目" + i));
		}
		server.records().put(ARTICLES, all);
		SettingTaxActivity s = fetch();
		assertEquals("已下载，无网络时也可查看", text(s, R.id.textcache));
		// A finished download leaves the stored progress at "100".
		assertEquals("100", ToolUtil.getProgeress(app));
		assertEquals(ZskCacheActivity.class.getName(),
				shadowOf(tapGrid(2, 5)).getNextStartedActivity().getComponent().getClassName());
		System.setProperty("tax.server", "http://127.0.0.1:1"); // from now on no server answers

		ZskCacheActivity k = base(1, "12366知识库");
		final ListView first = list(k);
		settle(100);
		// The first page shows 20 of menu 0's 22 entries; scrolling to the end brings the last 2.
		assertEquals(20, shown(first));
		scrollToEnd(first, shadowOf(first).getOnScrollListener());
		settle(100);
		assertEquals(22, shown(first));
		tap(k, R.id.radio_three);
		// The third tab of the first base shows menu 2's three entries.
		assertEquals(3, shown(list(k)));
		EditText et = (EditText) k.findViewById(R.id.et_search);
		// The query matches exactly one of menu 2's three titles.
		et.setText("条目2 3");
		tap(k, R.id.btn_ks);
		ListView third = list(k);
		assertEquals(1, shown(third));
		assertEquals("条目2 3", red(cell(third, 0, R.id.notice_title)));
		third.performItemClick(third.getAdapter().getView(0, null, third), 0, 0);
		// The article opens without the server, so its title and body come from the local copy.
		NewsInfoActivity article = follow(k, NewsInfoActivity.class);
		assertEquals("条目2 3", text(article, R.id.tv_tz_title));
		assertEquals("正文m2_3", text(article, R.id.tv_tz_content));

		// Built with a controller rather than open, so the same screen can be recreated below.
		ActivityController<ZskCacheActivity> fc = Robolectric.buildActivity(ZskCacheActivity.class,
				new Intent(app, ZskCacheActivity.class).putExtra("type", 2).putExtra("title", "总局法规库")).setup();
		ZskCacheActivity f = fc.get();
		tap(f, R.id.radio_four);
		// The second base's fourth tab holds menu 6, whose seven entries begin with "条目6 1".
		assertEquals(7, shown(list(f)));
		assertEquals("条目6 1", cell(list(f), 0, R.id.notice_title).toString());
		// recreated, as on a rotation: the tabs come back once each, the first with its own entries
		tap(f, R.id.radio_one);
		f = fc.recreate().get();
		settle(100);
		// Only the fourth and first tabs were opened, so two lists are expected; tabs added again
		// on restore would raise this count.
		assertEquals(2, ((ViewGroup) f.findViewById(R.id.zsk_framelayout)).getChildCount());
		// The first tab holds menu 3: four entries, starting with "条目3 1".
		assertEquals(4, shown(list(f)));
		assertEquals("条目3 1", cell(list(f), 0, R.id.notice_title).toString());
	}

	/** A fetch the server does not answer leaves both cells online; unticking takes them back online. */
	@Test
	public void aFailedFetchOrUntickingKeepsTheBasesOnline() throws Exception {
		// Set before the fetch, so the download itself fails.
		System.setProperty("tax.server", "http://127.0.0.1:1");
		SettingTaxActivity s = fetch();
		assertFalse(((CheckBox) s.findViewById(R.id.cb_zsk)).isChecked());
		assertFalse(ToolUtil.getZSKLiXianCache(app));
		assertEquals(ZskActivity.class.getName(),
				shadowOf(tapGrid(2, 4)).getNextStartedActivity().getComponent().getClassName());

		// Marks the bases as downloaded directly, so settings opens with the box ticked without a
		// real download.
		ToolUtil.saveZSKCache(app, true);
		s = settings();
		assertTrue(((CheckBox) s.findViewById(R.id.cb_zsk)).isChecked());
		s.findViewById(R.id.cb_zsk).performClick();
		assertEquals(ZskActivity.class.getName(),
				shadowOf(tapGrid(2, 5)).getNextStartedActivity().getComponent().getClassName());
	}
}
