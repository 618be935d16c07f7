/*
 * Starts a new thread for each call and posts the result to a Handler on the main looper, so both
 * onComplete and onException run on the main thread. request builds the query from every parameter
 * except url and the request-type key. It opens a connection to the address that
 * UrlFactory.toServer gives for the target, then reads the whole reply body. charset chooses how
 * that body is decoded, based on the reply's Content-Type.
 */
package com.meltetix.tax.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.util.UrlFactory;

/**
 * Sends the request of a NetParameters off the main thread: GET or POST as "requestype" says, to
 * "url" followed by the other parameters URL-encoded (POST sends them as a form body). The reply
 * body comes back as a String to onComplete on the main thread with the caller's tag; a failed
 * request (I/O error, status other than 200) goes to onException.
 */
public class NetRequestInterfaceImp implements NetRequestInterface {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public NetRequestInterfaceImp() {
	}

	@Override
	public void dorequest(final NetParameters url, final NetResponseListener listener,
			Context context, final int objectType) {
		// Each dorequest call starts its own thread. No pool is used, and nothing cancels a
		// running request.
		new Thread() {
			@Override
			public void run() {
				try {
					final String body = request(url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(body, objectType);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onException(e, objectType);
						}
					});
				}
			}
		}.start();
	}

	private static String request(NetParameters p) throws IOException {
		String base = p.getValue("url");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : p.getParams().entrySet()) {
			String key = e.getKey();
			if (key.equals("url") || key.equals(REQUESTYPE)) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			// A null value is sent as an empty string instead of the text "null".
			String value = e.getValue() == null ? "" : e.getValue();
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		// equalsIgnoreCase returns false for a missing request type, so such a request goes out as
		// a GET.
		boolean post = REQUESTBYPOST.equalsIgnoreCase(p.getValue(REQUESTYPE));
		// For a GET, the query is appended directly to the url with no separator added. The url
		// value must therefore already end in "?" (or "&"), so that adding "page=1&size=10" gives
		// a well-formed address.
		String target = post ? base : base + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(UrlFactory.toServer(target))
				.openConnection();
		try {
			// Connecting is allowed 15 seconds and each read 30 seconds. When either limit is
			// passed, an exception reaches onException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status other than 200 becomes an IOException that names the status and target.
			// The body of such a reply is not read.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + target);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// Reads the body into memory in 8 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString(charset(conn.getContentType()));
		} finally {
			// The connection is released in finally, so this also happens on timeouts, on non-200
			// replies and on read errors.
			conn.disconnect();
		}
	}

	/**
	 * Splits the Content-Type at ";" and takes the first "charset=" part, dropping quotes. For
	 * example, text/html; charset="GBK" gives GBK. With no header or no charset part, UTF-8 is
	 * used.
	 */
	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}
}
