/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, and wraps any checked failure in a
 * RuntimeException.
 */
package cn.renritia.image;

import java.security.MessageDigest;

/**
 * Hex MD5 of a text (the generated user name).
 */
public final class DigestUtil {
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xFF maps a negative byte into the 0..255 range, so -1 prints as
				// ff; %02x pads small values, so 10 prints as 0a.
				hex.append(String.format("%02x", hash[i] & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
