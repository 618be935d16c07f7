/* Stand-in server (see StubServer): one reply. */
package com.stub.server;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

public class Reply {
	public final int status;
	public final String contentType;
	public final byte[] body;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** The object as JSON, UTF-8. */
	public static Reply json(Object o) {
		return text("application/json", new Gson().toJson(o), "UTF-8");
	}

	public static Reply text(String type, String text, String charset) {
		return new Reply(200, type + ";charset=" + charset, text.getBytes(Charset.forName(charset)));
	}

	/** Base64 of the UTF-8 text with every + written as %2B, as the app decodes it. */
	public static Reply base64(String text) {
		return text("text/plain",
				Base64.getEncoder().encodeToString(text.getBytes(Charset.forName("UTF-8"))).replace("+", "%2B"), "UTF-8");
	}

	/** The text escaped for HTML and XML (no quote of either kind is left; null gives ""). */
	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A plain placeholder picture: a PNG of one colour. */
	public static Reply picture(int width, int height, Color color) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(Charset.forName("UTF-8")));
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
