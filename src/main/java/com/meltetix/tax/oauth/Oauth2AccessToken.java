/*
 * Holds an access token with its absolute expiry in epoch milliseconds, a refresh token and a user
 * id. setExpiresIn turns a lifetime in seconds into that absolute time, and isSessionValid
 * compares it with the current clock.
 */
package com.meltetix.tax.oauth;

import android.text.TextUtils;

/**
 * 授权得到的 access_token：令牌、到期时间、refresh_token 和用户 uid
 */
public class Oauth2AccessToken {

	private String token = "";
	/**
	 * Absolute time in milliseconds since the epoch, not a duration; 0 means no expiry has been
	 * set.
	 */
	private long expiresTime = 0;
	private String refreshToken = "";
	private String muid = "";

	public Oauth2AccessToken() {
	}

	/**
	 * 令牌不为空且未到期时有效
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token)
				&& System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @param expiresIn 从现在起的有效秒数
	 */
	public void setExpiresIn(String expiresIn) {
		// A null or "0" lifetime leaves the previous expiry in place. "7200" read at time T gives
		// T + 7,200,000 ms, and text that is not a number throws NumberFormatException.
		if (expiresIn != null && !expiresIn.equals("0")) {
			setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn)
					* 1000);
		}
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}
}
