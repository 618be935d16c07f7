/*
 * The article screen is driven from the 涉税通告 list or opened directly by id. Each test reads the
 * stub server's news_articles and news_files records seeded in article(). The tests cover
 * paragraphs with pictures, the attachment row, share, text size and zoom. Other cases are a
 * reader offered or used for the attachment, a cut download, a broken cached copy, and leaving
 * before the reply comes. Tests that point tax.server elsewhere set it before the request they
 * affect.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.SetTextActivity;
import com.meltetix.tax.ui.ZoomActivity;
import com.meltetix.tax.util.ToolUtil;
import com.meltetix.tax.view.ViewScroll;

/** The article screen: its text and pictures, attachments, share, text size and picture zoom. */
public class ArticleTest extends NewsTestBase {
	/**
	 * The base64 body the stub serves for both picture paths below.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAKCAIAAAAy3EnLAAAAFElEQVR4nGNwa9pCEmIY1TA0NQAAFfftgVvu/8sAAAAASUVORK5CYII=";
	/**
	 * Prefix of the picture urls; its path part matches the news_files paths, so each picture url
	 * maps to a stored file.
	 */
	static final String PIC = "http://203.0.113.10:9001/szzssw/upload/";

	@Before
	public void article() {
		// One article in menu 0100000000: its text splits on @@ into three paragraphs, imgurl
		// joins two picture urls with <link>, and fileurl puts a label before the attachment url.
		server.records().put("news_articles", Arrays.asList(row("id", "1001", "menucode", "0100000000",
				"title", "关于申报的通告", "time", "2013-03-10", "textContent", "第一段@@第二段@@第三段",
				"imgurl", PIC + "a.png<link>" + PIC + "b.png", "fileurl", "申报表:http://files.example/attach/0/sbb201301.doc",
				"sourceurl", "http://portal.example/art/1001.html")));
		// Served by path: the two pictures, and the attachment whose text the reader test later
		// reads back from the downloaded file.
		server.records().put("news_files", Arrays.asList(
				row("path", "/szzssw/upload/a.png", "type", "image/png", "base64", PNG),
				row("path", "/szzssw/upload/b.png", "type", "image/png", "base64", PNG),
				row("path", "/attach/0/sbb201301.doc", "type", "application/msword", "text", "申报表内容")));
	}

	/** The article of the first row of 涉税通告, opened as the user would. */
	private NewsInfoPActivity openFromList() throws Exception {
		// Type 4096 with the 涉税通告 title and menucode 0100000000 is the same list the notices menu
		// opens.
		AllNewsActivity list = open(AllNewsActivity.class, new Intent(app, AllNewsActivity.class)
				.putExtra("type", 4096).putExtra("title", app.getString(R.string.tzgg)).putExtra("menucode", "0100000000"));
		final ListView lv = (ListView) list.findViewById(R.id.lv_tzgg);
		// The single row is waited for, clicked with a row built by the adapter, and the started
		// intent followed. The article counts as loaded once its title text is filled.
		waitFor(() -> shown(lv) == 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		final NewsInfoPActivity a = follow(list, NewsInfoPActivity.class);
		waitFor(() -> text(a, R.id.tv_tz_title).length() > 0);
		settle(100);
		return a;
	}

	/** The laid-out view of the list's row (its header counted). */
	private static View row(ListView lv, int position) {
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one; position 0 is the header, so paragraph n sits at position n, e.g. row(lv,
		// 2) is 第二段.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	@Test
	public void articleScreen() throws Exception {
		NewsInfoPActivity a = openFromList();
		assertEquals("涉税通告", text(a, R.id.title_tv));
		assertEquals("关于申报的通告", text(a, R.id.tv_tz_title));
		assertEquals("发布时间：2013-03-10", text(a, R.id.tv_tz_time));
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// One row per paragraph of the text split on @@.
		assertEquals(3, shown(lv));
		assertEquals("第二段", ((TextView) row(lv, 2).findViewById(R.id.tv)).getText().toString());
		// the two pictures above the first two paragraphs, none above the last
		waitFor(() -> ((ImageView) row(lv, 1).findViewById(R.id.iv)).getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, row(lv, 3).findViewById(R.id.iv).getVisibility());
		LinearLayout files = (LinearLayout) a.findViewById(R.id.layout_file);
		// The attachment row shows the label part of fileurl, not its url.
		assertEquals("申报表", ((TextView) files.getChildAt(0)).getText().toString());

		// Share goes out wrapped in a chooser; the inner intent's text is the title followed
		// directly by the source url, with no separator.
		a.findViewById(R.id.iv_fengxiang).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("关于申报的通告http://portal.example/art/1001.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void attachmentOpensInAReaderOrOffersOne() throws Exception {
		final NewsInfoPActivity a = openFromList();
		final View file = ((LinearLayout) a.findViewById(R.id.layout_file)).getChildAt(0);
		// no reader on the phone: the code's own offer to install one
		shadowOf(app).checkActivities(true);
		file.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("阅读器"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Drains intents started so far, so the next one read comes from the second click.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}

		// a reader installed: the downloaded file is handed to it
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Open");
		// An activity with a VIEW filter for application/msword makes the attachment's open intent
		// resolve.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/msword");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
		file.performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/msword", open.getType());
		// The intent's data is a file path; its bytes must equal the stored attachment text, so
		// the whole download was written.
		File got = new File(open.getData().getPath());
		assertEquals("申报表内容", new String(java.nio.file.Files.readAllBytes(got.toPath()), "UTF-8"));
	}

	@Test
	public void aDownloadCutOffIsNotKeptAsTheFile() throws Exception {
		NewsInfoPActivity a = openFromList();
		// A one-connection local server. It promises 1000 bytes and sends only a few. After 300 ms
		// it resets the socket with a zero linger, cutting the download short.
		final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = cut.accept()) {
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n申报".getBytes("UTF-8"));
				Thread.sleep(300);
				s.setSoLinger(true, 0);
			} catch (Exception e) {
			}
		}).start();
		// The property is set before the click so the download that follows goes to this socket.
		System.setProperty("tax.server", "http://127.0.0.1:" + cut.getLocalPort());
		((LinearLayout) a.findViewById(R.id.layout_file)).getChildAt(0).performClick();
		waitFor(() -> "网络不给力，请稍后在试...".equals(toast()));
		cut.close();
		// After the failure toast, no file of that name is left in the app's file directory.
		assertFalse(new File(MyApplication.file_db, "01301.doc").exists());
	}

	/** The article 1001 as a caller opens it. */
	private Intent direct() {
		// Opens article 1001 by id, as callers do, without going through the list.
		return new Intent(app, NewsInfoPActivity.class).putExtra("title", "涉税通告").putExtra("id", "1001")
				.putExtra("type", 4096);
	}

	@Test
	public void aBrokenCachedCopyIsFetchedAgain() throws Exception {
		// A cached copy for this article that is not a full reply; the screen must fetch again, so
		// the title arrives from the server.
		Files.write(new File(MyApplication.file_db, "411540961001.txt").toPath(), "<html>".getBytes("UTF-8"));
		final NewsInfoPActivity a = open(NewsInfoPActivity.class, direct());
		waitFor(() -> "关于申报的通告".equals(text(a, R.id.tv_tz_title)));
	}

	@Test
	public void leavingBeforeTheArticleArrivesClosesTheWait() throws Exception {
		// A listening socket that is never accepted from keeps the request pending and the wait
		// dialog up; destroying the activity must dismiss it, and the try block closes the socket
		// afterwards.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("tax.server", "http://127.0.0.1:" + slow.getLocalPort());
			ActivityController<NewsInfoPActivity> c = Robolectric.buildActivity(NewsInfoPActivity.class, direct()).setup();
			Dialog wait = ShadowDialog.getLatestDialog();
			c.pause().stop().destroy();
			assertFalse(wait.isShowing());
		}
	}

	@Test
	public void textSize() throws Exception {
		NewsInfoPActivity a = openFromList();
		// The large size choice stores 25 sp, and the open article's paragraph rows are redrawn at
		// that size converted to pixels with the display metrics.
		a.findViewById(R.id.iv_text).performClick();
		SetTextActivity set = follow(a, SetTextActivity.class);
		set.findViewById(R.id.tv_l).performClick();
		assertEquals(25f, ToolUtil.getTextSize(app), 0f);
		settle(100);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, app.getResources().getDisplayMetrics());
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(px, ((TextView) row(lv, 1).findViewById(R.id.tv)).getTextSize(), 0.01f);
		// kept: the next article opens with it
		ListView next = (ListView) openFromList().findViewById(R.id.lv);
		assertEquals(px, ((TextView) row(next, 1).findViewById(R.id.tv)).getTextSize(), 0.01f);
	}

	@Test
	public void imageZoom() throws Exception {
		NewsInfoPActivity a = openFromList();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The first paragraph's picture, a.png, opens the zoom screen with its url.
		row(lv, 1).findViewById(R.id.iv).performClick();
		final ZoomActivity zoom = follow(a, ZoomActivity.class);
		assertEquals(PIC + "a.png", zoom.getIntent().getStringExtra("url"));
		final FrameLayout screen = (FrameLayout) zoom.findViewById(R.id.MainView);
		// The picture's scroll view is added to the frame as its last child once the picture is
		// ready, so the wait polls for it there.
		waitFor(() -> screen.getChildAt(screen.getChildCount() - 1) instanceof ViewScroll);
		ImageView picture = (ImageView) ((ViewGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(0);
		assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void paragraphsWithFewerPicturesOrNoneAllShow() throws Exception {
		// Two articles with fewer picture urls than paragraphs: none, and one.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row("id", "1001", "menucode", "0100000000", "title", "无图", "time", "2013-03-10",
				"textContent", "一@@二@@三", "imgurl", "", "fileurl", "", "sourceurl", ""));
		rows.add(row("id", "1002", "menucode", "0100000000", "title", "一图", "time", "2013-03-10",
				"textContent", "一@@二@@三", "imgurl", PIC + "a.png", "fileurl", "", "sourceurl", ""));
		server.records().put("news_articles", rows);
		for (String id : new String[] { "1001", "1002" }) {
			final NewsInfoPActivity a = open(NewsInfoPActivity.class, new Intent(app, NewsInfoPActivity.class)
					.putExtra("title", "涉税通告").putExtra("id", id).putExtra("type", 4096));
			waitFor(() -> text(a, R.id.tv_tz_title).length() > 0);
			settle(100);
			ListView lv = (ListView) a.findViewById(R.id.lv);
			// Every paragraph still gets its row, and the second paragraph shows no picture in
			// either case.
			assertEquals(3, shown(lv));
			assertEquals("三", ((TextView) row(lv, 3).findViewById(R.id.tv)).getText().toString());
			assertEquals(View.GONE, row(lv, 2).findViewById(R.id.iv).getVisibility());
		}
	}
}
