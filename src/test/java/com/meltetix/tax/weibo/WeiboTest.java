/*
 * Drives the Weibo screens against posts, comments and users put in the test server's tables. The
 * timeline pages 30 posts at a time, newest first, with two extra list rows around them; it loads
 * pictures and opens them full size, refreshes on a downward drag and loads further pages on
 * scroll. A failed refresh or page ends its loading state and can be tried again. The comment list
 * pages 20 at a time under a header row holding the post. Comment and repost go through
 * WeiboRepostActivity, which starts the sign-in first when no token is kept and reuses the kept
 * token afterwards.
 */
package com.meltetix.tax.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ui.OauthActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.WeiBoActivity;
import com.meltetix.tax.ui.WeiboPLActivity;
import com.meltetix.tax.ui.WeiboRepostActivity;
import com.meltetix.tax.ui.ZoomActivity;
import com.meltetix.tax.view.PullListView;

/** The office's Weibo: timeline, comments, repost and comment. */
public class WeiboTest extends WeiboTestBase {

	@Test
	public void timeline() throws Exception {
		List<Map<String, Object>> posts = server.records().table("weibo_posts");
		// 35 posts: one full page of 30 plus 5 more.
		for (int i = 1; i <= 35; i++) {
			posts.add(post(i, OFFICE, "第" + i + "条"));
		}
		// Index 34 is post 35, the newest, so the picture belongs to the first post row.
		posts.get(34).put("pic", "hall.png");
		final WeiBoActivity a = Robolectric.buildActivity(WeiBoActivity.class).setup().get();
		final PullListView lv = (PullListView) a.findViewById(R.id.lv_wb);
		// 30 posts plus the two extra rows, which every later count also adds.
		waitFor(() -> lv.getCount() == 30 + 2);
		assertEquals("苏州地税", text(a, R.id.tv_wb_title));
		// The button text puts the number and the label on two lines with \r\n.
		assertEquals("35\r\n微博", text(a, R.id.btn_wb_wb));
		assertEquals("120\r\n粉丝", text(a, R.id.btn_wb_fs));
		// Position 0 is not a post; the newest post is at position 1.
		View first = row(lv, 1);
		assertEquals("第35条", text(first, R.id.tv_text));
		assertEquals("评论(0)", text(first, R.id.tv_pls));
		// the picture loads, and a tap opens it full size
		final ImageView pic = (ImageView) first.findViewById(R.id.iv_img);
		waitFor(() -> pic.getDrawable() != null);
		pic.performClick();
		Intent zoom = shadowOf(a).getNextStartedActivity();
		assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
		// The full-size URL points at the large form of the picture.
		assertTrue(zoom.getStringExtra("url").endsWith("/large/hall.png"));
		// pull to refresh: page 1 again, with the newest post first
		posts.add(post(36, OFFICE, "第36条"));
		// Drags from y 10 to y 600 to pull the header down far enough to refresh.
		drag(lv, 10, 600);
		// Still 30 posts: the refresh replaces page 1 rather than appending, and it now starts
		// with post 36.
		waitFor(() -> lv.getCount() == 30 + 2 && text(row(lv, 1), R.id.tv_text).equals("第36条"));
		// more on scroll: the last 6, then no more
		lv.setSelection(30);
		waitFor(() -> lv.getCount() == 36 + 2);
		assertEquals("第1条", text(row(lv, 36), R.id.tv_text));
		// After the last, partial page the footer shows the no-more text.
		assertEquals(a.getString(R.string.nomore), text(a, R.id.load_more_tv));
	}

	@Test
	public void aFailedRefreshOrPageEndsItsLoadingAndThePageComesNext() throws Exception {
		List<Map<String, Object>> posts = server.records().table("weibo_posts");
		for (int i = 1; i <= 35; i++) {
			posts.add(post(i, OFFICE, "第" + i + "条"));
		}
		final WeiBoActivity a = Robolectric.buildActivity(WeiBoActivity.class).setup().get();
		final PullListView lv = (PullListView) a.findViewById(R.id.lv_wb);
		waitFor(() -> lv.getCount() == 30 + 2);
		// no server at all: the pulled header goes back
		System.setProperty("tax.server", "http://127.0.0.1:1");
		drag(lv, 10, 600);
		final TextView tips = (TextView) lv.findViewById(R.id.head_tipsTextView);
		// The header shows the refreshing text right after the drag, before the failed request
		// returns.
		assertEquals("正在刷新...", tips.getText().toString());
		waitFor(() -> "下拉刷新".equals(tips.getText().toString()));
		// The server is restored for the page requests below, and the toast is reset so an earlier
		// toast cannot satisfy the next wait.
		System.setProperty("tax.server", server.url());
		ShadowToast.reset();
		// the server refuses the next page, then answers it
		Map<String, Object> office = server.records().table("weibo_users").get(0);
		// While the account name is changed the server refuses the page; restoring it lets the
		// retry through.
		office.put("screen_name", "改名");
		lv.setSelection(30);
		waitFor(() -> a.getString(R.string.no_network_connection_toast).equals(ShadowToast.getTextOfLatestToast()));
		office.put("screen_name", "苏州地税");
		// Moving back to the top and down again asks for the page a second time.
		lv.setSelection(0);
		settle(100);
		lv.setSelection(30);
		// The retried page adds the 5 missing posts, 35 + 2 rows, ending with post 1.
		waitFor(() -> lv.getCount() == 35 + 2);
		assertEquals("第1条", text(row(lv, 35), R.id.tv_text));
	}

	@Test
	public void leavingBeforeTheFirstReplyClosesTheWait() {
		// Destroying each screen while its first request is pending must dismiss the wait dialog
		// it showed.
		ActivityController<WeiBoActivity> tl = Robolectric.buildActivity(WeiBoActivity.class).setup();
		Dialog wait = ShadowDialog.getLatestDialog();
		tl.pause().stop().destroy();
		assertFalse(wait.isShowing());
		Intent i = new Intent(app, WeiboPLActivity.class).putExtra("id", 7L).putExtra("text", "原文");
		ActivityController<WeiboPLActivity> pl = Robolectric.buildActivity(WeiboPLActivity.class, i).setup();
		wait = ShadowDialog.getLatestDialog();
		pl.pause().stop().destroy();
		assertFalse(wait.isShowing());
	}

	/**
	 * Sends down, two moves and up at x 50, 50 ms apart; the halfway move gives the list an
	 * in-between position, as a real drag would.
	 */
	private void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void comments() throws Exception {
		// The post text carries a topic tag and a mention, and it must come back unchanged as the
		// list's header row.
		server.records().table("weibo_posts").add(post(7, OFFICE, "#征期# 请@纳税人小王 按时申报"));
		for (int i = 1; i <= 25; i++) {
			server.records().table("weibo_comments").add(comment(i, 7, "评论" + i));
		}
		Intent i = new Intent(app, WeiboPLActivity.class).putExtra("id", 7L).putExtra("text", "#征期# 请@纳税人小王 按时申报");
		final WeiboPLActivity a = Robolectric.buildActivity(WeiboPLActivity.class, i).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_pl);
		// One header row plus the first page of 20 of the 25 comments.
		waitFor(() -> lv.getCount() == 1 + 20);
		assertEquals("#征期# 请@纳税人小王 按时申报", ((android.widget.TextView) row(lv, 0)).getText().toString());
		// Comments come newest first, so comment 25 is in row 1.
		assertEquals("评论25", text(row(lv, 1), R.id.text));
		assertEquals("微博用户:纳税人小王", text(row(lv, 1), R.id.screen_name));
		// scrolled to the end, the list asks for the next 20; a failed try asks for them again
		lv.setSelection(lv.getCount() - 1);
		// Waits until the last row is really visible, so the stopped scroll below counts as
		// reaching the end.
		waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
		System.setProperty("tax.server", "http://127.0.0.1:1");
		// Calls the screen's scroll listener directly to report that scrolling has stopped.
		a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> a.getString(R.string.no_network_connection_toast).equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("tax.server", server.url());
		a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The retry brings the last 5 comments: 1 + 25 rows, with comment 1 last.
		waitFor(() -> lv.getCount() == 1 + 25);
		assertEquals("评论1", text(row(lv, 25), R.id.text));
	}

	@Test
	public void repostAndComment() throws Exception {
		server.records().table("weibo_posts").add(post(7, OFFICE, "本月征期截至15日"));
		// a comment: with no token, the sign-in comes first
		Intent i = new Intent(app, WeiboPLActivity.class).putExtra("id", 7L).putExtra("text", "本月征期截至15日");
		final WeiboPLActivity pl = Robolectric.buildActivity(WeiboPLActivity.class, i).setup().get();
		final ListView comments = (ListView) pl.findViewById(R.id.lv_pl);
		// Waits for the first comment load to finish, so the button is not pressed under the wait
		// dialog.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		pl.findViewById(R.id.btn_right).performClick();
		Intent toComment = next(pl);
		// The comment form opens with type 2; the repost below opens with type 1.
		assertEquals(2, toComment.getIntExtra("type", 0));
		final WeiboRepostActivity c = Robolectric.buildActivity(WeiboRepostActivity.class, toComment).setup().get();
		((EditText) c.findViewById(R.id.et_wb_text)).setText("已申报");
		c.findViewById(R.id.btn_right).performClick();
		Intent toSignIn = next(c);
		assertEquals(OauthActivity.class.getName(), toSignIn.getComponent().getClassName());
		OauthActivity o = Robolectric.buildActivity(OauthActivity.class, toSignIn).setup().get();
		signIn(o, "szds", "szds2013");
		assertEquals(200, shadowOf(o).getResultCode());
		// The sign-in's result intent, carrying the token, is handed back to the comment form by
		// hand, after which the form sends and finishes.
		shadowOf(c).receiveResult(toSignIn, 200, shadowOf(o).getResultIntent());
		waitFor(() -> c.isFinishing());
		assertEquals(200, shadowOf(c).getResultCode());
		// Handing 200 back to the comments screen makes it load again, now with the new comment.
		shadowOf(pl).receiveResult(toComment, 200, null);
		waitFor(() -> comments.getCount() == 1 + 1);
		assertEquals("已申报", text(row(comments, 1), R.id.text));
		// a repost from the timeline: the kept token, no sign-in
		final WeiBoActivity tl = Robolectric.buildActivity(WeiBoActivity.class).setup().get();
		final ListView posts = (ListView) tl.findViewById(R.id.lv_wb);
		// One post plus the two extra rows.
		waitFor(() -> posts.getCount() == 1 + 2);
		// The timeline's comment count now includes the comment sent above.
		assertEquals("评论(1)", text(row(posts, 1), R.id.tv_pls));
		row(posts, 1).findViewById(R.id.tv_zfs).performClick();
		Intent toRepost = next(tl);
		assertEquals(1, toRepost.getIntExtra("type", 0));
		final WeiboRepostActivity r = Robolectric.buildActivity(WeiboRepostActivity.class, toRepost).setup().get();
		((EditText) r.findViewById(R.id.et_wb_text)).setText("大家注意");
		r.findViewById(R.id.btn_right).performClick();
		waitFor(() -> r.isFinishing());
		// The token kept by the earlier sign-in is reused, so no sign-in starts.
		assertNull(shadowOf(r).getNextStartedActivityForResult());
		assertEquals(200, shadowOf(r).getResultCode());
		final WeiBoActivity again = Robolectric.buildActivity(WeiBoActivity.class).setup().get();
		final ListView after = (ListView) again.findViewById(R.id.lv_wb);
		// The repost is a new post and newest, so it sits at row 1 and quotes the original.
		waitFor(() -> after.getCount() == 2 + 2);
		View repost = row(after, 1);
		assertEquals("大家注意", text(repost, R.id.tv_text));
		assertEquals("本月征期截至15日", text(repost, R.id.tv_zf_text));
		assertEquals("转发(1)", text(repost, R.id.tv_zf_zfs));
	}
}
