/* Stand-in for com.a.a.a.a, the response handler base of the asynchronous HTTP client: hands
 * loopj's (android-async-http 1.4.11) text callbacks on to a(body) and b(message). */
package com.a.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class a extends TextHttpResponseHandler {

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		a(responseString);
	}

	/**
	 * A non-2xx status or an I/O error: the body when there is one, else the error.
	 */
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		b(responseString != null ? responseString : String.valueOf(throwable));
	}

	public void a(String body) {
	}

	public void b(String message) {
	}
}
