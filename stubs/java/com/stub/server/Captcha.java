/*
 * Stand-in server (see StubServer): the captcha pictures of the Q&A portal (nwwd.action) and of
 * the invoice check (fpcxAction.action). It draws four digits on a small PNG itself and keeps the
 * code of each session in a table of the records, so the request that follows is checked against
 * the picture its session was shown.
 */
package com.stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class Captcha {
	/** The digits 0-9 as 3x5 dots, row by row. */
	private static final String[] FONT = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111",
			"111001001001001", "111101111101111", "111101111001111" };
	private static final SecureRandom RANDOM = new SecureRandom();
	static final String COOKIE = "JSESSIONID";

	/**
	 * A new session with a new code, stored in the table as {sessId, code}: the reply is
	 * {"sessId", "yzm"} with the PNG in Base64 (every + written as %2B) and the session's cookie.
	 */
	static Reply draw(Records records, String table) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(RANDOM.nextInt(10));
		}
		String sessId = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE).toUpperCase();
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("sessId", sessId);
		row.put("code", code.toString());
		records.table(table).add(row);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("sessId", sessId);
		reply.put("yzm", Base64.getEncoder().encodeToString(png(code.toString())).replace("+", "%2B"));
		return Reply.json(reply).header("Set-Cookie", COOKIE + "=" + sessId + "; Path=/");
	}

	/** The session the request names by sessId and carries as its cookie, or null. */
	static Map<String, Object> session(Records records, String table, Request r) {
		String sessId = r.param("sessId");
		if (sessId == null || !sessId.equals(r.cookie(COOKIE))) {
			return null;
		}
		List<Map<String, Object>> found = records.where(table, "sessId", sessId);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Whether the typed code is the session's; a code is good for one check only. */
	static boolean check(Map<String, Object> session, String typed) {
		Object code = session.remove("code");
		return code != null && typed != null && code.toString().equals(typed.trim());
	}

	private static byte[] png(String code) throws IOException {
		int scale = 3;
		BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 24; y++) {
				image.setRGB(x, y, RANDOM.nextInt(8) == 0 ? 0xc8d0e0 : 0xf4f4ec);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String dots = FONT[code.charAt(i) - '0'];
			int left = 5 + i * 15;
			int top = 3 + RANDOM.nextInt(4);
			int colour = new int[] { 0x1f3f9f, 0x9f1f1f, 0x1f7f3f }[RANDOM.nextInt(3)];
			for (int d = 0; d < 15; d++) {
				if (dots.charAt(d) == '1') {
					for (int dx = 0; dx < scale; dx++) {
						for (int dy = 0; dy < scale; dy++) {
							image.setRGB(left + (d % 3) * scale + dx, top + (d / 3) * scale + dy, colour);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
