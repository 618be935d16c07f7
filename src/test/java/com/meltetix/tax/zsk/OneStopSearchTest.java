/*
 * Tests the one-stop search (一站式搜索). SerachActivity checks the keyword, the title/content boxes
 * and the menu boxes, then starts SerchInfoActivity, which lists matches 20 at a time. Each row
 * shows its type label and the keyword in red, and opening a row starts NewsInfoPActivity. The
 * refusal test checks each message SerachActivity shows, and that no screen is started.
 */
package com.meltetix.tax.zsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SerachActivity;
import com.meltetix.tax.ui.SerchInfoActivity;

/** 一站式搜索: SerachActivity's keyword, title/content and menus; SerchInfoActivity's pages of 20. */
public class OneStopSearchTest extends ZskTestBase {

	/**
	 * Opens a fresh search screen with every box at its default and types the keyword.
	 */
	private SerachActivity form(String keyword) {
		SerachActivity s = open(SerachActivity.class, new Intent(app, SerachActivity.class));
		((EditText) s.findViewById(R.id.et_search)).setText(keyword);
		return s;
	}

	@Test
	public void oneStopSearch() throws Exception {
		// The keyword 增值税 appears in 22 question titles (rows 0..21) and 2 news titles (rows
		// 22..23). In c1 it appears only in textContent (row 24), and the 2 "其他新闻" entries lack
		// it, so 25 rows are expected: 20, then 5 more after scrolling.
		List<Map<String, Object>> all = entries("1501010000", "z", 22, "增值税问答");
		all.addAll(entries("0300000000", "n", 2, "地税新闻增值税"));
		all.add(row("id", "c1", "menucode", "0100000000", "title", "通告", "time", "2013-04-01",
				"contents", "", "textContent", "关于增值税的通告"));
		all.addAll(entries("0300000000", "o", 2, "其他新闻"));
		server.records().put(ARTICLES, all);
		SerachActivity s = form("增值税");
		s.findViewById(R.id.btn_search).performClick();
		final SerchInfoActivity r = follow(s, SerchInfoActivity.class);
		final ListView lv = (ListView) r.findViewById(R.id.lv_search);
		waitFor(() -> shown(lv) == 20);
		assertEquals("搜索", text(r, R.id.title_tv));
		assertEquals("增值税", red(cell(lv, 0, R.id.tv_title)));
		assertEquals("问题解答", cell(lv, 0, R.id.tv_type).toString());
		scrollToEnd(lv, shadowOf(lv).getOnScrollListener());
		waitFor(() -> shown(lv) == 25);
		assertEquals("通告", cell(lv, 24, R.id.tv_title).toString());
		assertEquals("涉税通告", cell(lv, 24, R.id.tv_type).toString());

		// Row 22 is n1, the first news hit. Its intent is expected to carry type 8257, id n1 and
		// the menu's title 地方税新闻.
		lv.performItemClick(lv.getAdapter().getView(22, null, lv), 22, 22);
		Intent article = shadowOf(r).getNextStartedActivity();
		assertEquals(NewsInfoPActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(8257, article.getIntExtra("type", 0));
		assertEquals("n1", article.getStringExtra("id"));
		assertEquals("地税新闻", article.getStringExtra("title"));
	}

	/** Unticking 内容 and a menu narrows the search to titles of the menus left ticked. */
	@Test
	public void titleOnlyAndUntickedMenusAreLeftOut() throws Exception {
		// c1 holds 营业税 only in its contents, and n1 sits under the menu of check_box8. Once both
		// boxes are unticked, only the 2 question titles remain.
		List<Map<String, Object>> all = entries("1501010000", "z", 2, "营业税问答");
		all.addAll(entries("0300000000", "n", 1, "营业税新闻"));
		all.add(row("id", "c1", "menucode", "0100000000", "title", "通告", "time", "2013-04-01",
				"contents", "营业税", "textContent", ""));
		server.records().put(ARTICLES, all);
		SerachActivity s = form("营业税");
		((CheckBox) s.findViewById(R.id.check_box1)).setChecked(false); // 内容
		((CheckBox) s.findViewById(R.id.check_box8)).setChecked(false); // 地税新闻
		s.findViewById(R.id.btn_search).performClick();
		final SerchInfoActivity r = follow(s, SerchInfoActivity.class);
		final ListView lv = (ListView) r.findViewById(R.id.lv_search);
		// Waiting on a row count could pass while loading is still under way. This waits until the
		// footer stops reading 正在加载..., then asserts exactly 2.
		waitFor(() -> lv.getFooterViewsCount() > 0 && !"正在加载...".equals(text(r, R.id.tv_loading)));
		assertEquals(2, shown(lv));
		assertEquals("营业税问答 1", cell(lv, 0, R.id.tv_title).toString());
	}

	/** No keyword, neither title nor content, or no menu meets the code's own messages and opens nothing. */
	@Test
	public void emptyKeywordOrNoScopeIsRefused() {
		SerachActivity s = form("");
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et_search)).setText("税");
		((CheckBox) s.findViewById(R.id.check_box0)).setChecked(false);
		((CheckBox) s.findViewById(R.id.check_box1)).setChecked(false);
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("选择搜索标题或内容", ShadowToast.getTextOfLatestToast());
		// No SerchInfoActivity was started by either refused search.
		assertNull(shadowOf(s).getNextStartedActivity());
		// no menu ticked, after a search with dates
		((CheckBox) s.findViewById(R.id.check_box0)).setChecked(true);
		((TextView) s.findViewById(R.id.tv_s_time)).setText("2013-01-01");
		((TextView) s.findViewById(R.id.tv_e_time)).setText("2013-12-31");
		s.findViewById(R.id.btn_search).performClick();
		// follow takes the started intent off the queue, so the assertNull below sees only what
		// the last click starts.
		follow(s, SerchInfoActivity.class);
		// btn_check leaves no menu ticked, so the next search is refused with 选择搜索类型.
		s.findViewById(R.id.btn_check).performClick();
		s.findViewById(R.id.btn_search).performClick();
		assertEquals("选择搜索类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
