/*
 * Tests ZskActivity as the 12366 base (type 1, whose fourth tab is hidden) and as the regulation
 * base (type 2). It covers paging in 20s, keyword search within the shown tab, opening an article,
 * recreation, and clearing the keyword when the tab changes. Each test stores articles under menu
 * codes in the server's ARTICLES table and opens the screen with base(). Tests then wait on row
 * counts, because lists fill asynchronously.
 */
package com.meltetix.tax.zsk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.ZskActivity;

/** 12366知识库 (type 1, three tabs) and 总局法规库 (type 2, four tabs) online. */
public class KnowledgeBaseTest extends ZskTestBase {

	protected Intent base(int type, String title) {
		return new Intent(app, ZskActivity.class).putExtra("type", type).putExtra("title", title);
	}

	/**
	 * Called again after every tab switch, because the visible page under zsk_framelayout changes.
	 */
	protected ListView list(ZskActivity a) {
		return visibleList(a, R.id.zsk_framelayout, R.id.lv_zsk_ment1);
	}

	/** Types the keyword and presses 搜索, the search box holding the focus as after typing. */
	protected static void search(ZskActivity a, String keyword) {
		// The keyword is set through setText, and the search runs when btn_ks is clicked.
		EditText et = (EditText) a.findViewById(R.id.et_search);
		et.setText(keyword);
		a.findViewById(R.id.btn_ks).performClick();
	}

	@Test
	public void knowledgeBase() throws Exception {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		// 25 entries for the first tab and 2 for the second; the 3 of menu 1502010000 belong to
		// the regulation base and must not appear in this base.
		all.addAll(entries("1501010000", "a", 25, "个税问答"));
		all.addAll(entries("1501020000", "b", 2, "税收法规条文"));
		all.addAll(entries("1502010000", "x", 3, "法规库条文"));
		server.records().put(ARTICLES, all);
		final ZskActivity a = open(ZskActivity.class, base(1, "12366知识库"));
		assertEquals("问题解答", text(a, R.id.radio_one));
		assertEquals(View.GONE, a.findViewById(R.id.radio_four).getVisibility());

		final ListView first = list(a);
		// The first load shows 20 rows; scrolling to the end loads the other 5, giving 25.
		waitFor(() -> shown(first) == 20);
		scrollToEnd(first, shadowOf(first).getOnScrollListener());
		waitFor(() -> shown(first) == 25);

		tap(a, R.id.radio_two);
		final ListView second = list(a);
		waitFor(() -> shown(second) == 2);
		assertEquals("税收法规条文 1", cell(second, 0, R.id.notice_title).toString());

		// "条文 2" is in "税收法规条文 2" and also in "法规库条文 2", but only the first is on this tab, so
		// exactly one row is expected.
		search(a, "条文 2");
		waitFor(() -> shown(second) == 1);
		assertEquals("条文 2", red(cell(second, 0, R.id.notice_title)));

		// Opening row 0 passes the article id (b2) and the base's title on to NewsInfoPActivity.
		second.performItemClick(second.getAdapter().getView(0, null, second), 0, 0);
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoPActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("b2", article.getStringExtra("id"));
		assertEquals("12366知识库", article.getStringExtra("title"));
		final NewsInfoPActivity p = open(NewsInfoPActivity.class, article);
		// The title view may not exist until the article has loaded, hence the null check before
		// reading it.
		waitFor(() -> p.findViewById(R.id.tv_tz_title) != null
				&& "税收法规条文 2".equals(text(p, R.id.tv_tz_title)));
	}

	@Test
	public void recreatedItShowsTheChosenTabOnce() throws Exception {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		all.addAll(entries("1501010000", "a", 3, "个税问答"));
		all.addAll(entries("1501020000", "b", 2, "税收法规条文"));
		server.records().put(ARTICLES, all);
		ActivityController<ZskActivity> c = Robolectric.buildActivity(ZskActivity.class, base(1, "12366知识库")).setup();
		final ZskActivity a = c.get();
		waitFor(() -> shown(list(a)) == 3);
		tap(a, R.id.radio_two);
		waitFor(() -> shown(list(a)) == 2);
		// recreate() rebuilds the activity with the second tab chosen. The rebuilt frame must hold
		// two pages, not more, with the first one hidden and the second listing its 2 rows.
		final ZskActivity b = c.recreate().get();
		settle(100);
		ViewGroup pages = (ViewGroup) b.findViewById(R.id.zsk_framelayout);
		assertEquals(2, pages.getChildCount());
		assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
		waitFor(() -> shown(list(b)) == 2);
		assertEquals("税收法规条文 1", cell(list(b), 0, R.id.notice_title).toString());
	}

	@Test
	public void regulationBase() throws Exception {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		all.addAll(entries("1502010000", "j", 2, "基本法"));
		all.addAll(entries("1502040000", "d", 3, "地方条例"));
		server.records().put(ARTICLES, all);
		final ZskActivity a = open(ZskActivity.class, base(2, "总局法规库"));
		waitFor(() -> shown(list(a)) == 2);

		// In type 2 the fourth tab is shown and titled 地方法规, and it lists the 3 entries of menu
		// 1502040000.
		tap(a, R.id.radio_four);
		assertEquals("地方法规", text(a, R.id.radio_four));
		final ListView fourth = list(a);
		waitFor(() -> shown(fourth) == 3);
		assertEquals("地方条例 1", cell(fourth, 0, R.id.notice_title).toString());
	}

	/** The keyword runs on the tab shown, and a tab switch clears it and lists the whole tab again. */
	@Test
	public void keywordSearchStaysOnItsTabAndASwitchBringsTheWholeTabBack() throws Exception {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		all.addAll(entries("1501010000", "a", 3, "营业税问答"));
		all.addAll(entries("1501030000", "c", 3, "营业税流程"));
		server.records().put(ARTICLES, all);
		final ZskActivity a = open(ZskActivity.class, base(1, "12366知识库"));
		waitFor(() -> shown(list(a)) == 3);
		tap(a, R.id.radio_three);
		final ListView third = list(a);
		waitFor(() -> shown(third) == 3);

		// "流程 3" matches only "营业税流程 3" among the third tab's three entries.
		search(a, "流程 3");
		waitFor(() -> shown(third) == 1);
		assertEquals("营业税流程 3", cell(third, 0, R.id.notice_title).toString());

		// Leaving the tab and coming back must empty et_search and list all 3 entries again, with
		// no red keyword.
		tap(a, R.id.radio_one);
		tap(a, R.id.radio_three);
		assertEquals("", text(a, R.id.et_search));
		waitFor(() -> shown(third) == 3);
		assertEquals("", red(cell(third, 0, R.id.notice_title)));
	}
}
