/*
 * Builds plain http URLs from a host, an optional port, a path or service method, and a map of
 * query parameters. It can also redirect any URL to a server set in a system property.
 */
package com.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UrlFactory {
	
	/**
	 * When set to DEBUG, service URLs get .php appended to the method name; any other value omits
	 * it.
	 */
	public static String run_mode="Release";

	public static String CompoundUrl(String host, String port, String path,
			HashMap<String, String> paramlist) {
		StringBuilder paramsStr = new StringBuilder();
		// Pairs are joined in HashMap iteration order and appended without encoding, and the final
		// & is removed. For example, {a=1} gives a=1. An empty or null map leaves the URL ending
		// in a bare ?.
		if (paramlist != null && paramlist.size() > 0) {
			Set<String> mapSet = paramlist.keySet();
			Iterator<String> itor = mapSet.iterator();
			while (itor.hasNext()) {
				String key = itor.next();
				String value = paramlist.get(key);
				paramsStr.append(key);
				paramsStr.append("=");
				paramsStr.append(value);
				paramsStr.append("&");
			}
			int index = paramsStr.lastIndexOf("&");
			paramsStr.deleteCharAt(index);
		}
		String url = "";
		if (host.contains(":") && port == null) {
			url = "http://" + host + "/" + path + "?" + paramsStr;
		} else {
			url = "http://" + host + ":" + port + "/" + path + "?" + paramsStr;
		}
		return url;
	}

	public static String CompoundUrl(String host, String port, String session,
			String method, HashMap<String, String> paramlist) {
		StringBuilder paramsStr = new StringBuilder();
		if (paramlist != null && paramlist.size() > 0) {
			Set<String> mapSet = paramlist.keySet();
			Iterator<String> itor = mapSet.iterator();
			while (itor.hasNext()) {
				String key = itor.next();
				String value = paramlist.get(key);
				paramsStr.append(key);
				paramsStr.append("=");
				paramsStr.append(value);
				paramsStr.append("&");
			}
			int index = paramsStr.lastIndexOf("&");
			paramsStr.deleteCharAt(index);
		}
		String url = "";
		if(run_mode.equals("DEBUG")){
			if (host.contains(":") && port == null) {
				url = "http://" + host + "/services/" + session + "/"
						+ method + ".php?" + paramsStr;
			} else {
				url = "http://" + host + ":" + port + "/services/" + session
						+ "/" + method + ".php?" + paramsStr;
			}
		} else {
			if (host.contains(":") && port == null) {
				url = "http://" + host + "/services/" + session + "/"
						+ method + "?" + paramsStr;
			} else {
				url = "http://" + host + ":" + port + "/services/" + session
						+ "/" + method + "?" + paramsStr;
			}
		}
		// Every service URL built here is also printed to standard output.
		System.out.println(url);
		return url;
	}

	/**
	 * The setting "tax.server" (a system property such as http://127.0.0.1:8090) replaces the
	 * scheme://host:port of every URL the app opens, path and query kept; unset, the URL stays.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("tax.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = url.indexOf('/', start + 3);
		return server + (end < 0 ? "" : url.substring(end));
	}
}
