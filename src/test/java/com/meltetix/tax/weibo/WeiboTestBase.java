package com.meltetix.tax.weibo;

import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.ServerTestBase;
import com.meltetix.tax.ui.OauthActivity;
import com.meltetix.tax.ui.R;

/** The office account, a taxpayer's account, and posts and comments the test puts in. */
public abstract class WeiboTestBase extends ServerTestBase {
	static final String OFFICE = "3201458717";
	static final String CITIZEN = "1800000001";

	@Before
	public void accounts() {
		// The token sits in a static field, so without this reset a token from an earlier test in
		// the same run would carry over.
		OauthActivity.accessToken = null;
		// on a device the screen's WebView makes the cookie manager; Robolectric's does not
		CookieSyncManager.createInstance(app);
		// The tables are replaced before every test, so rows one test adds never reach the next;
		// posts, comments and tokens start empty.
		server.records().put("weibo_users", rows(
				row("id", OFFICE, "screen_name", "苏州地税", "login", "szds", "passwd", "szds2013",
						"description", "苏州地税官方微博", "profile_url", "szds", "followers_count", "120",
						"friends_count", "15", "favourites_count", "3"),
				row("id", CITIZEN, "screen_name", "纳税人小王", "login", "xiaowang", "passwd", "123456")));
		server.records().put("weibo_posts", rows());
		server.records().put("weibo_comments", rows());
		server.records().put("weibo_tokens", rows());
	}

	/**
	 * Every post gets the same created_at and zero repost and comment counts.
	 */
	static Map<String, Object> post(int id, String uid, String text) {
		return row("id", "" + id, "uid", uid, "text", text, "source", "<a href=\"x\">网页</a>",
				"created_at", "Tue Jun 04 10:00:00 +0800 2013", "reposts_count", "0", "comments_count", "0");
	}

	/**
	 * Every comment is by CITIZEN and dated one hour after the posts.
	 */
	static Map<String, Object> comment(int id, int post, String text) {
		return row("id", "" + id, "status_id", "" + post, "uid", CITIZEN, "text", text,
				"source", "<a href=\"x\">网页</a>", "created_at", "Tue Jun 04 11:00:00 +0800 2013");
	}

	/** The row the list shows at this position (headers counted), as it is drawn. */
	static View row(ListView lv, int position) {
		// A null convertView makes the adapter build a new row from the current data rather than
		// reuse one.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The user signs in on the page the sign-in screen opened: the form goes to the stand-in, and
	 * the page's redirect to the callback address is handed to the screen's WebViewClient.
	 */
	static void signIn(OauthActivity o, String login, String passwd) throws Exception {
		WebView wv = (WebView) o.findViewById(R.id.webview);
		String page = shadowOf(wv).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the callback address can be read from the Location header
		// instead of being fetched.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Everything after '?' is posted back with the credentials; a page address without '?'
		// gives indexOf -1, and the whole address is sent.
		String query = page.substring(page.indexOf('?') + 1);
		// login and passwd are not URL-encoded, so they must hold no '&', '=' or spaces.
		c.getOutputStream().write((query + "&userId=" + login + "&passwd=" + passwd).getBytes("UTF-8"));
		// The header is null when the reply is not a redirect, and onPageStarted then gets null.
		String redirect = c.getHeaderField("Location");
		c.disconnect();
		// The client is called directly because Robolectric's WebView does not load the redirect
		// itself.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, redirect, null);
	}

	static Intent next(Activity a) {
		// If no activity was started for a result, the shadow gives null and .intent throws
		// NullPointerException.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}
}
