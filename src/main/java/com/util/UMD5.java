package com.util;

import java.security.MessageDigest;

public class UMD5 {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
	 */
	public static String getMD5(String text) {
		try {
			// UTF-8 and MD5 are required on every Java platform, so the catch is not expected to
			// run.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff makes the signed byte 0..255, so each byte gives exactly two digits. For
				// example, -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
