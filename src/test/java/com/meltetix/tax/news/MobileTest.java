/*
 * MobileActivity shows the newspaper shelf with position 2 and the tax school menu with position
 * 3. The shelf pages 20 issues at a time and falls back to its cached first page when offline. The
 * menu's entries start the list, video, feedback and sign-up screens. The tests also check that
 * one page is asked at a time, that the dialog closes on destroy, recreation, and back going to
 * MainActivity.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.bean.AllNews;
import com.meltetix.tax.fragment.SecondFragment;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.ApplyActivity;
import com.meltetix.tax.ui.HandVideoActivity;
import com.meltetix.tax.ui.IdeaActivity;
import com.meltetix.tax.ui.MainActivity;
import com.meltetix.tax.ui.MobileActivity;
import com.meltetix.tax.ui.NewsPaperInfoActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SetTextActivity;
import com.meltetix.tax.view.BookGridView;
import com.stub.server.Reply;

/** MobileActivity: the newspaper shelf (position 2) and the tax school menu (position 3). */
public class MobileTest extends NewsTestBase {

	private MobileActivity mobile(int position) {
		return open(MobileActivity.class, new Intent(app, MobileActivity.class).putExtra("position", position));
	}

	/**
	 * Issue n gets id 3000+n and a source url ending in n.html, e.g. issue 1 shares
	 * .../sjb/1.html.
	 */
	private void paper(List<Map<String, Object>> rows, int n) {
		rows.add(row("id", String.valueOf(3000 + n), "menucode", "1501010000", "title", "第" + n + "期",
				"textContent", "本期内容 " + n, "sourceurl", "http://portal.example/sjb/" + n + ".html"));
	}

	@Test
	public void newspaperShelf() throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int n = 1; n <= 25; n++) {
			paper(rows, n);
		}
		server.records().put("news_papers", rows);
		MobileActivity m = mobile(2);
		final BookGridView shelf = (BookGridView) m.findViewById(R.id.bookShelf);
		waitFor(() -> shelf.getAdapter().getCount() == 21); // 20 issues and the shelf's blank cell
		settle(100);
		assertEquals("第1期", ((TextView) shelf.getChildAt(0).findViewById(R.id.tv_shle_content)).getText().toString());
		SecondFragment fragment = (SecondFragment) m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		scrollToEnd(shelf, fragment);
		// The second page brings issues 21 to 25, so 25 issues and the blank cell give 26.
		waitFor(() -> shelf.getAdapter().getCount() == 26);
		// offline, the network comes back and the reload fails: the kept first page is shown
		System.setProperty("tax.server", "http://127.0.0.1:1");
		// A second shelf opened with no server; the no-connectivity broadcast then the plain one
		// trigger a reload that fails, and the shelf returns to the kept first page, 20 issues and
		// the blank cell.
		final BookGridView offline = (BookGridView) mobile(2).findViewById(R.id.bookShelf);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(500);
		waitFor(() -> offline.getAdapter().getCount() == 21);
		// The server address is restored so the issue screen can load.
		System.setProperty("tax.server", server.url());

		// Back to the top so the first cell is laid out and clickable as child 0.
		shelf.setSelection(0);
		settle(100);
		shelf.performItemClick(shelf.getChildAt(0), 0, 0);
		final NewsPaperInfoActivity issue = follow(m, NewsPaperInfoActivity.class);
		waitFor(() -> "本期内容 1".equals(text(issue, R.id.tv_news_content)));
		assertEquals("手机报", text(issue, R.id.title_tv));
		assertEquals("第1期", text(issue, R.id.tv_qs));

		issue.findViewById(R.id.iv_text).performClick();
		// The tv_b choice sets 22 sp, applied at once to the open issue's content.
		follow(issue, SetTextActivity.class).findViewById(R.id.tv_b).performClick();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) issue.findViewById(R.id.tv_news_content)).getTextSize(), 0.01f);

		issue.findViewById(R.id.iv_fengxiang).performClick();
		Intent share = shadowOf(issue).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text joins the issue title and source url with ",地址:".
		assertEquals("第1期,地址:http://portal.example/sjb/1.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void onePageIsAskedAtATimeAndLeavingClosesTheDialog() throws Exception {
		// The stub records each pagecode asked for and holds its reply on the latch, so page 1
		// stays pending while the test scrolls.
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch reply = new CountDownLatch(1);
		server.on("phoneNewspaper.action", "1160", r -> {
			asked.add(r.param("pagecode"));
			reply.await();
			return Reply.json(Collections.singletonMap("content", new ArrayList<Object>()));
		});
		ActivityController<MobileActivity> c = Robolectric.buildActivity(MobileActivity.class,
				new Intent(app, MobileActivity.class).putExtra("position", 2)).setup();
		BookGridView shelf = (BookGridView) c.get().findViewById(R.id.bookShelf);
		settle(100);
		// stops at the end of the empty shelf while the first page is out
		SecondFragment fragment = (SecondFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// Two idle scroll states at the end of the empty shelf while page 1 is pending; only the
		// single request for page 1 may be made.
		fragment.onScrollStateChanged(shelf, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fragment.onScrollStateChanged(shelf, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Thread.sleep(300);
		assertEquals(Arrays.asList("1"), asked);
		// The loading dialog is up while the reply is held and must be dismissed by destroy; the
		// latch is released last so the blocked handler can return.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		c.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		reply.countDown();
	}

	@Test
	public void taxSchoolMenu() throws Exception {
		// Two courses in menu 1202000000 for the 培训课件 entry to list.
		server.records().put("news_articles", articles("1202000000", 1, 2, "课件"));
		MobileActivity m = mobile(3);
		assertEquals("掌上税校", text(m, R.id.title_tv));

		m.findViewById(R.id.layout_pxkj).performClick();
		AllNewsActivity courses = follow(m, AllNewsActivity.class);
		// 8213 is the type the 培训课件 entry passes, and its list loads both courses.
		assertEquals(8213, courses.getIntent().getIntExtra("type", 0));
		assertEquals("培训课件", text(courses, R.id.title_tv));
		final ListView lv = (ListView) courses.findViewById(R.id.lv_tzgg);
		waitFor(() -> shown(lv) == 2);
		assertEquals("课件 1", ((AllNews) lv.getItemAtPosition(0)).getTitle());

		m.findViewById(R.id.layout_bb).performClick();
		// The 表报通知 entry is checked only by its intent: type 8212, menu 1201000000 and its title.
		Intent reports = shadowOf(m).getNextStartedActivity();
		assertEquals(AllNewsActivity.class.getName(), reports.getComponent().getClassName());
		assertEquals(8212, reports.getIntExtra("type", 0));
		assertEquals("1201000000", reports.getStringExtra("menucode"));
		assertEquals("表报通知", reports.getStringExtra("title"));

		m.findViewById(R.id.layout_pxsp).performClick();
		assertEquals(HandVideoActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.layout_yj).performClick();
		assertEquals(IdeaActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.layout_bm).performClick();
		ApplyActivity apply = follow(m, ApplyActivity.class);
		assertEquals("报名方式", text(apply, R.id.title_tv));
	}

	@Test
	public void recreatedItShowsOnePage() throws Exception {
		// recreate() tears the activity down and builds it again; the content container must then
		// hold one page, not two.
		MobileActivity m = Robolectric.buildActivity(MobileActivity.class,
				new Intent(app, MobileActivity.class).putExtra("position", 3)).setup().recreate().get();
		settle(100);
		assertEquals(1, ((ViewGroup) m.findViewById(R.id.realtabcontent)).getChildCount());
		assertEquals("掌上税校", text(m, R.id.title_tv));
	}

	@Test
	public void backFromMobileGoesHome() throws Exception {
		// Both the system back on the shelf and the title bar's left button on the school menu
		// start MainActivity and finish the screen.
		MobileActivity shelf = mobile(2);
		shelf.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shelf.isFinishing());

		MobileActivity school = mobile(3);
		school.findViewById(R.id.btn_left).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(school).getNextStartedActivity().getComponent().getClassName());
		assertTrue(school.isFinishing());
	}
}
