/*
 * Covers the Weibo sign-in and token rules. The sign-in page loads the test server's authorize
 * URL, and redirects are fed straight to the WebView client: an error fragment cancels and keeps
 * no valid token, while a query with access_token keeps the decoded token and returns code 200
 * with token and uid. The wait dialog closes the screen only on a full back press. An expired kept
 * token makes sending a comment start the sign-in, while a token the server refuses gives a
 * failure toast and stores nothing.
 */
package com.meltetix.tax.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.meltetix.tax.oauth.AccessTokenKeeper;
import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.ui.OauthActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.WeiBoActivity;
import com.meltetix.tax.ui.WeiboRepostActivity;

/** The sign-in's redirect, the kept token's expiry, and the failures the screens report. */
public class WeiboRulesTest extends WeiboTestBase {

	private OauthActivity signInScreen() {
		return Robolectric.buildActivity(OauthActivity.class).setup().get();
	}

	/**
	 * Calls onPageStarted as the WebView would on reaching the callback, so no page has to load.
	 */
	private void redirect(OauthActivity o, String url) {
		WebView wv = (WebView) o.findViewById(R.id.webview);
		shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
	}

	@Test
	public void theRedirectGivesTheTokenInItsFragmentOrQueryAndAnErrorGivesNone() throws Exception {
		OauthActivity refused = signInScreen();
		// The redirect_uri is URL-encoded inside the query, and the screen must build exactly this
		// string.
		assertEquals(server.url() + "/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&response_type=token"
				+ "&redirect_uri=http%3A%2F%2Fwww.callback.example&display=mobile",
				shadowOf((WebView) refused.findViewById(R.id.webview)).getLastLoadedUrl());
		redirect(refused, "http://www.callback.example#error=access_denied&error_code=21330");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
		assertFalse(AccessTokenKeeper.readAccessToken(app).isSessionValid());

		OauthActivity query = signInScreen();
		// "%2B" must be decoded, so the kept token is "a+b" and not the raw text.
		redirect(query, "http://www.callback.example/?access_token=a%2Bb&expires_in=600&uid=42");
		// The screen reports success with code 200, not RESULT_OK, and the tests pass that code
		// on.
		assertEquals(200, shadowOf(query).getResultCode());
		assertEquals("a+b", shadowOf(query).getResultIntent().getStringExtra("KEY_TOKEN"));
		assertEquals("42", shadowOf(query).getResultIntent().getStringExtra("KEY_UID"));
		assertEquals("a+b", AccessTokenKeeper.readAccessToken(app).getToken());
	}

	@Test
	public void onlyBackWhileThePageLoadsLeavesTheSignInAndNoPasswordIsSaved() {
		OauthActivity o = signInScreen();
		WebView wv = (WebView) o.findViewById(R.id.webview);
		// The sign-in WebView must not store typed passwords.
		assertFalse(wv.getSettings().getSavePassword());
		Dialog wait = ShadowDialog.getLatestDialog();
		// A volume key press must neither dismiss the wait dialog nor close the screen.
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		// Only the key-up of back acts: after the down the WebView is still alive and the screen
		// open.
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf(wv).wasDestroyCalled());
		assertFalse(o.isFinishing());
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(o.isFinishing());
	}

	/**
	 * Opens the comment form (type 2) on post 7 and presses send, which either sends or starts the
	 * sign-in depending on the kept token.
	 */
	private WeiboRepostActivity comment(String text) {
		Intent i = new Intent(app, WeiboRepostActivity.class).putExtra("id", 7L).putExtra("text", "原文")
				.putExtra("type", 2);
		WeiboRepostActivity r = Robolectric.buildActivity(WeiboRepostActivity.class, i).setup().get();
		((EditText) r.findViewById(R.id.et_wb_text)).setText(text);
		r.findViewById(R.id.btn_right).performClick();
		return r;
	}

	/**
	 * The expiry is in milliseconds since the epoch, so a past time gives an expired token.
	 */
	private void keep(String token, long expiresTime) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setToken(token);
		t.setExpiresTime(expiresTime);
		AccessTokenKeeper.keepPersonAccessToken(app, t);
	}

	@Test
	public void anExpiredTokenAsksForSignInAgainAndARefusedOneReportsTheFailure() throws Exception {
		server.records().table("weibo_posts").add(post(7, OFFICE, "原文"));
		// One second in the past, so the token is expired.
		keep("old", System.currentTimeMillis() - 1000);
		WeiboRepostActivity expired = comment("好");
		assertEquals(OauthActivity.class.getName(), next(expired).getComponent().getClassName());

		// Valid for another minute, but unknown to the server.
		keep("unknown", System.currentTimeMillis() + 60000);
		final WeiboRepostActivity refused = comment("好");
		// A refused token must not lead back to the sign-in; only expiry does.
		assertNull(shadowOf(refused).getNextStartedActivityForResult());
		waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());
		// The refused send must leave the comment table empty.
		assertEquals(0, server.records().table("weibo_comments").size());
	}

	@Test
	public void anAccountTheServerDoesNotKnowShowsTheNetworkMessage() throws Exception {
		// Replaces the user table, so the office account is not found.
		server.records().put("weibo_users", rows());
		final WeiBoActivity a = Robolectric.buildActivity(WeiBoActivity.class).setup().get();
		waitFor(() -> a.getString(R.string.no_network_connection_toast).equals(ShadowToast.getTextOfLatestToast()));
		// The title stays empty when the account lookup fails.
		assertEquals("", text(a, R.id.tv_wb_title));
	}
}
