package com.meltetix.tax.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request: "requestype" (get/post) and "url" say how and where, every
 * other key is sent as a request parameter, in the order it was added.
 */
public class NetParameters {
	/**
	 * LinkedHashMap keeps insertion order. Adding a key again replaces its value but keeps its
	 * first position.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public NetParameters() {
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String getValue(String key) {
		return params.get(key);
	}

	/**
	 * Package-private: only the api package reads the whole map.
	 */
	Map<String, String> getParams() {
		return params;
	}
}
