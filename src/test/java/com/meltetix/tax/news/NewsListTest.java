/*
 * AllNewsActivity takes type, title and menucode extras and hosts a NewsFragment in fl_content,
 * whose list lv_tzgg pages 20 rows at a time. The tests cover paging to the end and rebuilding the
 * view. They also cover falling back to the cached first page, one request in flight, each
 * caller's type and menu pair, and the empty offline case. The stub server supplies the articles,
 * and tax.server is repointed to loopback port 1 for the offline cases.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meltetix.tax.bean.AllNews;
import com.meltetix.tax.fragment.NewsFragment;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.stub.server.Reply;

/** The article lists: one screen for every menu, 20 rows a page, the cached page when offline. */
public class NewsListTest extends NewsTestBase {

	private AllNewsActivity list(int type, String title, String menucode) {
		return open(AllNewsActivity.class, new Intent(app, AllNewsActivity.class).putExtra("type", type)
				.putExtra("title", title).putExtra("menucode", menucode));
	}

	private static ListView lv(AllNewsActivity a) {
		return (ListView) a.findViewById(R.id.lv_tzgg);
	}

	/**
	 * The list fragment is looked up anew each time, since detach and attach can change what is in
	 * the container.
	 */
	private static NewsFragment fragment(AllNewsActivity a) {
		return (NewsFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private static String title(ListView lv, int position) {
		return ((AllNews) lv.getItemAtPosition(position)).getTitle();
	}

	@Test
	public void newsListPagedAndCached() throws Exception {
		// 25 articles: a full page of 20, then 5, after which the footer shows the no-more text.
		server.records().put("news_articles", articles("0300000000", 1, 25, "新闻"));
		final AllNewsActivity a = list(4097, app.getString(R.string.dsxw), "0300000000");
		assertEquals("地税新闻", text(a, R.id.title_tv));
		final ListView lv = lv(a);
		waitFor(() -> shown(lv) == 20);
		assertEquals("新闻 1", title(lv, 0));
		scrollToEnd(lv, fragment(a));
		waitFor(() -> shown(lv) == 25);
		assertEquals("新闻 25", title(lv, 24));
		assertEquals(app.getString(R.string.nomore), text(a, R.id.tv_loading));
		// the list's view is taken down and built again: it starts over at the first page
		FragmentManager fm = a.getSupportFragmentManager();
		// Detach and attach take the fragment's view down and build it again;
		// executePendingTransactions runs each step at once so the list read afterwards is the new
		// one.
		fm.beginTransaction().detach(fragment(a)).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(fragment(a)).commit();
		fm.executePendingTransactions();
		settle(500);
		assertEquals(20, shown(lv(a)));

		// the server cannot be reached: the page kept from last time is shown
		System.setProperty("tax.server", "http://127.0.0.1:1");
		// The same type and menu as before, so the first page stored by the earlier load is what
		// can be shown.
		final AllNewsActivity offline = list(4097, app.getString(R.string.dsxw), "0300000000");
		settle(500);
		assertEquals(20, shown(lv(offline)));
		assertEquals("新闻 1", title(lv(offline), 0));
		// the network comes back, the reload fails: the kept page is shown again
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(500);
		waitFor(() -> shown(lv(offline)) == 20);
	}

	@Test
	public void onePageIsAskedAtATimeAndLeavingBeforeItComesIsSafe() throws Exception {
		// The handler records each pagecode and blocks on the latch, so page 1 stays pending
		// through the scroll events.
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch reply = new CountDownLatch(1);
		server.on("taxCommon.action", "1001", r -> {
			asked.add(r.param("pagecode"));
			reply.await();
			return Reply.json(Collections.singletonMap("content", articles("0300000000", 1, 20, "新闻")));
		});
		ActivityController<AllNewsActivity> c = Robolectric.buildActivity(AllNewsActivity.class, new Intent(app,
				AllNewsActivity.class).putExtra("type", 4097).putExtra("title", "地税新闻").putExtra("menucode", "0300000000")).setup();
		final ListView lv = lv(c.get());
		settle(100);
		// stops at the end of the empty list while the first page is out
		fragment(c.get()).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		fragment(c.get()).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Thread.sleep(300);
		assertEquals(Arrays.asList("1"), asked);
		// the list is left before the page comes
		c.pause().stop().destroy();
		// Released after destroy, the reply arrives for a screen already gone; the sleep and
		// settle let it be delivered within this test.
		reply.countDown();
		Thread.sleep(300);
		settle(100);
	}

	@Test
	public void everyMenuTheCallersPassShowsItsOwnArticles() throws Exception {
		// Types and menus pair by index, each pair as a caller passes them.
		int[] types = { 4096, 4097, 4098, 8230, 8258, 8212, 8213, 8208, 4100 };
		String[] menus = { "0100000000", "0300000000", "0400000000", "3400000000", "3510000000", "1201000000",
				"1202000000", "0502010100", "6001010000" };
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menus.length; i++) {
			// Each menu gets one article titled by its menucode, so a row from another menu would
			// fail the title check.
			rows.addAll(articles(menus[i], 100 * i, 1, "menu " + menus[i]));
		}
		server.records().put("news_articles", rows);
		for (int i = 0; i < types.length; i++) {
			final ListView lv = lv(list(types[i], "t", menus[i]));
			waitFor(() -> shown(lv) == 1);
			assertEquals("menu " + menus[i] + " 1", title(lv, 0));
		}
	}

	@Test
	public void aShortCachedFirstPageDoesNotStopThePaging() throws Exception {
		// a first page of 3 kept from an earlier visit; the server now has 25
		FileOutputStream out = new FileOutputStream(new File(MyApplication.file_db, "4097" + "0300000000" + "1.txt"));
		out.write("{\"content\":[{\"id\":\"1\",\"title\":\"旧 1\"},{\"id\":\"2\",\"title\":\"旧 2\"},{\"id\":\"3\",\"title\":\"旧 3\"}]}"
				.getBytes("UTF-8"));
		out.close();
		server.records().put("news_articles", articles("0300000000", 1, 25, "新闻"));
		final AllNewsActivity a = list(4097, "地税新闻", "0300000000");
		final ListView lv = lv(a);
		// The fresh page of 20 replaces the short cached one, and scrolling to the end still asks
		// for the next page, reaching 25.
		waitFor(() -> shown(lv) == 20);
		scrollToEnd(lv, fragment(a));
		waitFor(() -> shown(lv) == 25);
	}

	@Test
	public void noServerAndNothingCachedSaysSo() throws Exception {
		// Unreachable server and no cached page for 4096 and 0100000000: the footer shows the
		// no-network text and the list stays empty.
		System.setProperty("tax.server", "http://127.0.0.1:1");
		final AllNewsActivity a = list(4096, "涉税通告", "0100000000");
		waitFor(() -> app.getString(R.string.no_network_connection_toast).equals(text(a, R.id.tv_loading)));
		assertEquals(0, shown(lv(a)));
	}
}
