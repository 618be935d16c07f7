package com.meltetix.tax.base;

import java.io.IOException;

/**
 * Decodes Base64 data the server sends (captcha images, encoded reply text). Line breaks and
 * other characters outside the Base64 alphabet are skipped; malformed input gives a
 * CEFormatException.
 */
public class BASE64Decoder {

	public BASE64Decoder() {
	}

	public byte[] decodeBuffer(String inputString) throws IOException {
		try {
			// The MIME decoder skips characters outside the alphabet, such as line breaks. A null
			// input throws before decoding.
			return java.util.Base64.getMimeDecoder().decode(inputString.trim());
		} catch (IllegalArgumentException e) {
			// Callers see one exception type for bad input instead of IllegalArgumentException.
			throw new CEFormatException("BASE64Decoder: " + e.getMessage());
		}
	}
}
