/* Stand-in for com.a.a.a.i, the asynchronous HTTP client: hands on to loopj's AsyncHttpClient
 * (android-async-http 1.4.11). loopj ignores the JVM's http.proxyHost/http.proxyPort, so they are
 * passed to its setProxy at each request. */
package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class i {

	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * A header sent with every later request.
	 */
	public void a(String header, String value) {
		client.addHeader(header, value);
	}

	/**
	 * GET; a null handler discards the answer.
	 */
	public void a(String url, b params, a handler) {
		useProxy();
		client.get(url, params, handler != null ? handler : new a());
	}

	/**
	 * POST; a null handler discards the answer.
	 */
	public void b(String url, b params, a handler) {
		useProxy();
		client.post(url, params, handler != null ? handler : new a());
	}

	private void useProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host != null && !host.equals("")) {
			client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
		}
	}
}
