/*
 * On success, hides the progress dialog and lets the activity parse the response. A message with
 * what = 1 is posted to the activity's handler only when parsing returns true.
 */
package cn.renritia.bookClient;

import android.os.Message;

final class SearchResultActivityCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	private SearchResultActivity activity;
	
	SearchResultActivityCallback(SearchResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.hideProgressDialog();
		if (activity.parseProducts(response)) {
			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onFailure(Throwable error, String s) {
	}
}
