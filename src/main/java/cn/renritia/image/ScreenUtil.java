/*
 * Converts between pixels and density-independent pixels using the display density, and checks
 * whether a string consists only of ASCII digits.
 */
package cn.renritia.image;

import android.content.Context;

public final class ScreenUtil {
	public static int pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest whole number: 100 px at density 1.5
		// gives 66.67 + 0.5, which becomes 67.
		return (int) (px / density + 0.5F);
	}

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}

	/**
	 * True for a non-empty string of digits only.
	 */
	public static boolean isNumeric(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}
