/*
 * Converts between parameter lists and URL text: encodeUrl joins WeiboParameters into a query
 * string, and parseUrl reads the key-value pairs of both the query and the fragment of a URL into
 * one Bundle.
 */
package com.meltetix.tax.oauth;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Utility {

	/**
	 * 参数编成 "k=v&k=v"，键和值按 UTF-8 编码
	 */
	public static String encodeUrl(WeiboParameters parameters) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			try {
				// A null key or value makes URLEncoder throw; Java always supports UTF-8, so the
				// catch below is not reached for the encoding.
				sb.append(URLEncoder.encode(parameters.getKey(i), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(parameters.getValue(i), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 把地址中 ? 之后和 # 之后的参数都读进一个 Bundle
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int query = url.indexOf('?');
		int fragment = url.indexOf('#');
		// The query is read only when it comes before any '#', because a '?' inside the fragment
		// belongs to the fragment; a?x=1#y=2 yields x from the query and y from the fragment.
		if (query >= 0 && (fragment < 0 || query < fragment)) {
			decodeUrl(url.substring(query + 1, fragment < 0 ? url.length()
					: fragment), values);
		}
		if (fragment >= 0) {
			// Fragment values are put after query values, so a key found in both ends up with the
			// fragment's value.
			decodeUrl(url.substring(fragment + 1), values);
		}
		return values;
	}

	private static void decodeUrl(String s, Bundle values) {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without '=' or with an empty key, such as "flag" or "=v", are skipped.
			if (eq <= 0) {
				continue;
			}
			try {
				values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
