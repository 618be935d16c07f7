/*
 * Base for the API wrappers. request adds the access token to the parameters. A new thread then
 * encodes them with Utility.encodeUrl, opens an HttpURLConnection to the address from
 * UrlFactory.toServer, and either appends the query to the URL for GET or writes it as a UTF-8
 * form body for POST. The listener gets onComplete with the body for HTTP 200, onError with a
 * WeiboException for any other code, or onIOException when the connection or a stream fails.
 */
package com.meltetix.tax.wbapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.oauth.Utility;
import com.meltetix.tax.oauth.WeiboParameters;
import com.util.UrlFactory;

/**
 * 微博接口的基类：带上 access_token，在新线程里发出请求，结果在该线程里交给 RequestListener
 */
public abstract class WeiboAPI {

	public static final String API_SERVER = "https://api.weibo.com/2";
	public static final String HTTPMETHOD_POST = "POST";
	public static final String HTTPMETHOD_GET = "GET";

	/** 微博类型，按序号发送：0全部 */
	public enum FEATURE {
		ALL
	}

	/** 评论作者筛选，按序号发送：0全部 */
	public enum AUTHOR_FILTER {
		ALL
	}

	protected Oauth2AccessToken oAuth2accessToken;

	public WeiboAPI(Oauth2AccessToken oauth2AccessToken) {
		this.oAuth2accessToken = oauth2AccessToken;
	}

	protected void request(final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		// params is changed in place on the caller's thread, before the worker thread starts
		// reading it.
		params.add("access_token", oAuth2accessToken.getToken());
		new Thread() {
			@Override
			public void run() {
				String query = Utility.encodeUrl(params);
				HttpURLConnection conn = null;
				try {
					// For GET the whole query, token included, goes into the URL; for POST the URL
					// stays bare.
					String address = HTTPMETHOD_GET.equals(httpMethod) ? url
							+ "?" + query : url;
					conn = (HttpURLConnection) new URL(
							UrlFactory.toServer(address)).openConnection();
					// Allows 15 s to connect and 15 s for each read before an IOException reaches
					// onIOException.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(httpMethod);
					if (HTTPMETHOD_POST.equals(httpMethod)) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded;charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(query.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					// For a status other than 200, the body is read from the error stream so that
					// the server's text reaches the exception. getErrorStream can return null,
					// which read turns into an empty string.
					InputStream in = code == HttpURLConnection.HTTP_OK ? conn
							.getInputStream() : conn.getErrorStream();
					String body = read(in);
					if (code == HttpURLConnection.HTTP_OK) {
						listener.onComplete(body);
					} else {
						// Example: a 400 reply with body {"error":"x"} gives the message "400
						// {"error":"x"}".
						listener.onError(new WeiboException(code + " " + body));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				} finally {
					// Runs on success, on error and on IOException alike, so no connection is left
					// open.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Copies in 4096-byte chunks until read returns 0 or -1, closes the stream and decodes the
	 * bytes as UTF-8; a null stream gives "".
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
