/* Stand-in for com.a.a.a.b, the request parameters of the asynchronous HTTP client (loopj's RequestParams). */
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class b extends RequestParams {

	public void a(String name, String value) {
		put(name, value);
	}
}
