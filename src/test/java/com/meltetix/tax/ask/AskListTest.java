/*
 * Runs the 你问我答 list against 24 stored questions: 23 public ones and 1 private one. The tests
 * check the first page of 20 rows, newest first. They then check the second page, which loads when
 * the list is scrolled to its end and left idle. Last, they open one row into its detail screen
 * and open the private question's detail screen directly.
 */
package com.meltetix.tax.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.AskInfoActivity;
import com.meltetix.tax.ui.R;

/** 你问我答: the public questions, 20 a page, and one question with its reply. */
public class AskListTest extends AskTestBase {

	@SuppressWarnings("unchecked")
	private void twentyThreePublicAndOnePrivate() {
		// Ids 1 to 23 are public and id n is asked on 2013-04-n. Id 24 is private and the newest,
		// on April 30.
		Map<String, Object>[] qs = new Map[24];
		for (int i = 0; i < 23; i++) {
			qs[i] = question(i + 1, "公开问题" + (i + 1), true, "13800000000",
					String.format("2013-04-%02d", i + 1), "答复" + (i + 1));
		}
		qs[23] = question(24, "不公开的问题", false, "13800000000", "2013-04-30", "答复24");
		questions(qs);
	}

	@Test
	public void listOfQuestionsPagesOnScroll() throws Exception {
		twentyThreePublicAndOnePrivate();
		AskActivity a = openList();
		final ListView lv = (ListView) a.findViewById(R.id.lv_wd);
		// shown() leaves out the loading footer, so 20 means exactly one full page.
		waitFor(() -> shown(lv) == 20);
		assertEquals("你问我答", text(a, R.id.title_tv));
		// newest first; the private question is not listed
		assertEquals("公开问题23", row(lv, 0, R.id.tv_wd_name).toString());
		// question() builds the receipt number from 20130501 plus the id padded to seven digits,
		// so id 23 gives 201305010000023.
		assertEquals("办件编号:201305010000023", row(lv, 0, R.id.tv_wd_bh).toString());
		assertEquals("办结时间:2013-04-23", row(lv, 0, R.id.tv_wd_sj).toString());
		assertEquals("已办结", row(lv, 0, R.id.tv_wd_qk).toString());

		// scrolled to the end: the next page comes, and it is the last
		lv.setSelection(lv.getCount() - 1);
		// Lets the layout pass after setSelection run, so the last row is on screen when the
		// activity, which is the list's scroll listener, is handed the idle state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) a).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Only 23 public questions exist, so the second page adds 3 rows and the footer reports
		// there is no more.
		waitFor(() -> shown(lv) == 23);
		assertEquals("公开问题1", row(lv, 22, R.id.tv_wd_name).toString());
		assertEquals("没有更多数据了", text(a, R.id.tv_loading));
	}

	@Test
	public void oneQuestionWithItsReply() throws Exception {
		twentyThreePublicAndOnePrivate();
		AskActivity a = openList();
		final ListView lv = (ListView) a.findViewById(R.id.lv_wd);
		waitFor(() -> shown(lv) == 20);
		// Position 2 is the third newest row: 23, 22, 21, hence 公开问题21.
		lv.performItemClick(null, 2, 2);
		final AskInfoActivity info = follow(a, AskInfoActivity.class);
		waitFor(() -> shows(info.findViewById(R.id.layout)));
		assertEquals("公开问题21", text(info, R.id.tv_wd_title));
		assertEquals("内容21", text(info, R.id.tv_wd_tw));
		assertEquals("答复内容: 答复21", text(info, R.id.tv_wd_hf));
		assertEquals("答复时间: 2013-04-21", text(info, R.id.tv_wd_sj));
	}

	@Test
	public void aHiddenQuestionShowsTheHiddenText() throws Exception {
		twentyThreePublicAndOnePrivate();
		// Opened as a tapped row would open it, because the list never shows this row.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AskInfoActivity.class)
				.putExtra("url", "mailcontent.jsp?id=24").putExtra("title", "不公开的问题").putExtra("time", "2013-04-30");
		final AskInfoActivity info = Robolectric.buildActivity(AskInfoActivity.class, i).setup().get();
		waitFor(() -> shows(info.findViewById(R.id.layout)));
		assertEquals("依发件人要求，本办件已隐藏。", text(info, R.id.tv_wd_tw));
		assertEquals("答复内容: 已隐藏", text(info, R.id.tv_wd_hf));
		assertTrue(!text(info, R.id.tv_wd_tw).contains("内容24"));
	}
}
