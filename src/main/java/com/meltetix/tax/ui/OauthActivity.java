/*
 * Runs an OAuth2 implicit-grant login inside a WebView and returns the resulting token to the
 * calling screen. onCreate sets up the WebView, shows a progress dialog and calls startOauth,
 * which loads the authorize page. MyWeiboWebViewClient watches each navigation; when the page
 * redirects to redirecturl, it parses the returned fields and passes them to onOauthSucceed. The
 * token lives in the static accessToken, so every instance shares it and the next login reuses it.
 * A valid token is saved, returned with result code 200, and the activity finishes.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltetix.tax.oauth.AccessTokenKeeper;
import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.oauth.Utility;
import com.meltetix.tax.oauth.WeiboParameters;
import com.meltetix.tax.util.ScreenSwitch;
import com.util.UrlFactory;

public class OauthActivity extends Activity {

	public static String URL_OAUTH2_ACCESS_AUTHORIZE = "https://open.weibo.cn/oauth2/authorize";
	public static String app_key = "YOUR_WEIBO_APP_KEY";
	public static String redirecturl = "http://www.callback.example";
	private ProgressDialog dialog;
	/** 用户信息接口读取的KEY，具体可查看有关文档* */
	public static final String KEY_UID = "uid";

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	public static Oauth2AccessToken accessToken;

	/**
	 * In onOauthSucceed the result intent uses the literal names "KEY_TOKEN", "KEY_EXPIRES" and
	 * "KEY_UID" as extra keys, not the values of these constants, so callers read the extras under
	 * those literal names.
	 */
	public static final String KEY_TOKEN = "access_token";
	public static final String KEY_EXPIRES = "expires_in";
	public static final String KEY_REFRESHTOKEN = "refresh_token";

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauthactivity);
		webView = (WebView) findViewById(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new MyWeiboWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		// 连接网络时，插入对话框形式的滚轮
		dialog = new ProgressDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage(getString(R.string.dialog_title));
		// The listener returns false, so the key event still goes on to the dialog's own handling.
		// Only ACTION_UP is checked, so onBack runs once per back press, not on both down and up.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					onBack();
				}
				return false;
			}
		});
		// The dialog stays up until the first onPageFinished dismisses it.
		dialog.show();
		startOauth();
	}

	/**
	 * Uses response_type=token, so the token arrives directly in the redirect URL with no separate
	 * code exchange. If the shared accessToken is still session-valid, its token is sent along.
	 * The finished URL goes through UrlFactory.toServer before it is loaded.
	 */
	public void startOauth() {
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("client_id", app_key);
		parameters.add("response_type", "token");
		parameters.add("redirect_uri", redirecturl);
		parameters.add("display", "mobile");
		if (accessToken != null && accessToken.isSessionValid()) {
			parameters.add("access_token", accessToken.getToken());
		}
		String url = URL_OAUTH2_ACCESS_AUTHORIZE + "?"
				+ Utility.encodeUrl(parameters);
		webView.loadUrl(UrlFactory.toServer(url));
	}

	private class MyWeiboWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The callback is detected by a prefix match, so any URL that starts with redirecturl,
			// including its query or fragment, is treated as the redirect.
			if (url.startsWith(redirecturl)) {
				Bundle values = com.meltetix.tax.oauth.Utility.parseUrl(url);
				String error = values.getString("error");
				String error_code = values.getString("error_code");
				// Success needs both error and error_code to be absent. On an error the page just
				// stops loading and the activity stays open.
				if (error == null && error_code == null) {
					onOauthSucceed(values);
				}
				// Stops the WebView from loading the callback address itself, since only its
				// parameters are needed.
				view.stopLoading();
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished fires for every load, so the dismiss is guarded by isShowing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			webView.setVisibility(View.VISIBLE);
		}
	}

	public void onOauthSucceed(Bundle values) {
		// Flushes WebView cookies to storage so the login session survives.
		CookieSyncManager.getInstance().sync();
		// The shared static object is created once and then has its fields overwritten in place.
		if (accessToken == null) {
			accessToken = new Oauth2AccessToken();
		}
		accessToken.setToken(values.getString("access_token"));
		accessToken.setExpiresIn(values.getString("expires_in"));
		accessToken.setRefreshToken(values.getString("refresh_token"));
		accessToken.setMuid(values.getString("uid"));
		// If the token is not session-valid, nothing is saved or returned and the user stays on
		// the login page.
		if (accessToken.isSessionValid()) {
			AccessTokenKeeper.keepPersonAccessToken(OauthActivity.this,
					accessToken);
			Intent intent = new Intent();
			intent.putExtra("KEY_TOKEN", values.getString("access_token"));
			intent.putExtra("KEY_EXPIRES", values.getString("expires_in"));
			intent.putExtra("KEY_UID", values.getString("uid"));
			// 200 is a custom result code, not RESULT_OK, so the caller must test for 200.
			setResult(200, intent);
			finish();
		}
	}

	protected void onBack() {
		// Errors from dismissing or destroying are swallowed so that ScreenSwitch.finish always
		// runs.
		try {
			dialog.dismiss();
			if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
		} catch (Exception e) {
			// ignored
		}
		ScreenSwitch.finish(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

}
