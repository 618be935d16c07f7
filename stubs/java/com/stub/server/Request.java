/* Stand-in server (see StubServer): one request, its parameters decoded. */
package com.stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

public class Request {
	public final String method;
	public final String path;
	public final byte[] body;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	private final HttpExchange exchange;

	Request(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
		this.exchange = ex;
		this.method = ex.getRequestMethod();
		this.path = ex.getRequestURI().getRawPath();
		this.body = body;
		String charset = contentCharset();
		parse(ex.getRequestURI().getRawQuery(), charset);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, "ISO-8859-1"), charset);
		}
	}

	private String contentCharset() {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().contains("charset=")) {
			return type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
		}
		return "UTF-8";
	}

	private void parse(String query, String charset) throws UnsupportedEncodingException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
	}

	/** The parameter, or null when the request has none of that name. */
	public String param(String name) {
		return params.get(name);
	}

	/** The parameter without surrounding blanks, "" when the request has none of that name. */
	public String trimmed(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter as a page number (1 when absent or not a number). */
	public int page(String name) {
		return Math.max(1, Records.number(params.get(name), 1));
	}

	/** The value of the cookie of that name, or null. */
	public String cookie(String name) {
		List<String> all = exchange.getRequestHeaders().get("Cookie");
		if (all != null) {
			for (String line : all) {
				for (String c : line.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(name)) {
						return kv[1];
					}
				}
			}
		}
		return null;
	}
}
