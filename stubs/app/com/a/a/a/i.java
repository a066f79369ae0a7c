/* Stand-in for com.a.a.a.i, the asynchronous HTTP client: hands on to loopj's AsyncHttpClient
 * (android-async-http 1.4.11). loopj ignores the JVM's http.proxyHost/http.proxyPort, so they are
 * passed to its setProxy at each request. */
package com.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class i {

	/**
	 * loopj hands one HttpContext to every request; the request director keeps its connection in
	 * it, so requests running at once would read each other's (released) connection. Each request
	 * gets its own context over the shared one (cookies stay shared).
	 */
	private final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext context,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context androidContext) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(context), request, contentType,
					handler, androidContext);
		}
	};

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
