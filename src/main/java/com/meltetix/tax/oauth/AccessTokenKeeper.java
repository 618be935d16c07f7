/*
 * Writes the four fields of an Oauth2AccessToken into one private preferences file and reads them
 * back into a new token. Both methods use the same key names, so a key renamed in one method must
 * be renamed in the other.
 */
package com.meltetix.tax.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 把授权得到的 access_token 存入 SharedPreferences，下次打开时读出
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";

	public static void keepPersonAccessToken(Context context,
			Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.putString("refreshToken", token.getRefreshToken());
		editor.putString("uid", token.getMuid());
		// commit writes synchronously and returns only after the file has been written.
		editor.commit();
	}

	/**
	 * 没有存过时返回一个空的（无效的）令牌
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setToken(pref.getString("token", ""));
		// The default expiry of 0 is always in the past, so isSessionValid is false for a token
		// that was never stored.
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		token.setRefreshToken(pref.getString("refreshToken", ""));
		token.setMuid(pref.getString("uid", ""));
		return token;
	}
}
