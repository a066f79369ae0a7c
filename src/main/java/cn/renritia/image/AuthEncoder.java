package cn.renritia.image;

import android.util.Base64;

/**
 * Base64 text of the account's auth parameter.
 */
public final class AuthEncoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
