/* Stand-in for com.b.a.l, the usage analytics called from onResume/onPause. No analytics service
 * is rebuilt: both calls do nothing. */
package com.b.a;

import android.content.Context;

public final class l {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
