package com.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class UGzip {

	/**
	 * The body of the response as text, inflated first when it is gzip (magic bytes 1F 8B),
	 * decoded with the response's charset, GBK when it names none.
	 */
	public static String getContentStringFromGZIP(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			// Null when the response has no body.
			return null;
		}
		InputStream in = new BufferedInputStream(entity.getContent());
		// mark(2) lets reset return the two peeked bytes, so the stream is read from its start
		// whether or not it is gzip.
		in.mark(2);
		int b1 = in.read();
		int b2 = in.read();
		in.reset();
		if (b1 == 0x1f && b2 == 0x8b) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		String charset = EntityUtils.getContentCharSet(entity);
		// Charset from Content-Type. GBK when it names none.
		return out.toString(charset != null ? charset : "GBK");
	}
}
