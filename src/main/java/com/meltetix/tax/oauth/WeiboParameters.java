/*
 * Keeps request parameters as two parallel lists, which preserves their order and any duplicate
 * keys. Index i in keys belongs to index i in values, and encodeUrl depends on that pairing.
 */
package com.meltetix.tax.oauth;

import java.util.ArrayList;

/**
 * 请求参数，按加入的顺序保存
 */
public class WeiboParameters {

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String>();

	public WeiboParameters() {
	}

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int location) {
		return keys.get(location);
	}

	public String getValue(int location) {
		return values.get(location);
	}
}
