/*
 * Checks the training video list. Forty-five rows in menu 1203000000 are served, and the list
 * fills 20 at a time as it is scrolled to the end. It keeps its rows over a stop and restart, and
 * a row click starts a VIEW intent. That intent carries the video url and a type looked up from
 * the url's extension.
 */
package com.meltetix.tax.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.HandVideoActivity;
import com.meltetix.tax.ui.R;

/** 培训视频: the school's videos, 20 a page, each handed to a player. */
public class HandVideoTest extends NewsTestBase {

	@Test
	public void trainingVideos() throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int n = 1; n <= 45; n++) {
			rows.add(row("id", String.valueOf(4000 + n), "menucode", "1203000000", "title", "视频 " + n,
					"time", "2013-03-01", "contents", "讲解 " + n, "imgurl", ArticleTest.PIC + "a.png",
					"fileurl", "http://files.example/video/v" + n + ".mp4", "filesize", "12.5M", "filetime", "08:30"));
		}
		server.records().put("news_videos", rows);
		// Adds the mp4 mapping so the extension lookup for the play intent yields video/mp4.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
		ActivityController<HandVideoActivity> c = Robolectric.buildActivity(HandVideoActivity.class,
				new Intent(app, HandVideoActivity.class)).setup();
		HandVideoActivity h = c.get();
		assertEquals("培训视频", text(h, R.id.title_tv));
		final ListView lv = (ListView) h.findViewById(R.id.lv_zssx);
		waitFor(() -> shown(lv) == 20);
		settle(100);
		assertEquals("视频 1", text(lv, 0, R.id.tv_video_title));
		assertEquals("12.5M", text(lv, 0, R.id.tv_video_size));
		assertEquals("08:30", text(lv, 0, R.id.tv_video_length));
		assertEquals("2013-03-01", text(lv, 0, R.id.tv_video_time));
		// the bottom reached again while the next page is coming: one page comes
		scrollToEnd(lv, h);
		h.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> shown(lv) >= 40);
		settle(1000);
		assertEquals(40, shown(lv));
		// The last page holds the remaining 5 rows, giving 45.
		scrollToEnd(lv, h);
		waitFor(() -> shown(lv) == 45);

		// away to another screen and back: the rows stay as they were
		c.pause().stop().restart().start().resume();
		long end = System.currentTimeMillis() + 1500; // time enough for a reload to come back
		while (System.currentTimeMillis() < end) {
			settle(20);
			Thread.sleep(20);
		}
		assertEquals(45, shown(lv));

		// Position 0 is 视频 1, so the played url is v1.mp4.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent play = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://files.example/video/v1.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());
	}

	/**
	 * Builds the row from the adapter with no view to recycle, so rows off screen can be read too.
	 */
	private static String text(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}
}
