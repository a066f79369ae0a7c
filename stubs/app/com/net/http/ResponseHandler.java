/* Stand-in for com.net.http.ResponseHandler: the HTTP client's response handler (com.a.a.a.a)
 * under readable names. */
package com.net.http;

import com.a.a.a.a;

public abstract class ResponseHandler extends a {

	@Override
	public final void a(String body) {
		onSuccess(body);
	}

	@Override
	public final void b(String message) {
		onFailure(message);
	}

	public abstract void onSuccess(String body);

	public abstract void onFailure(String message);
}
