/*
 * Handles the reply to a search started from HomeActivity. A positive "hits" count hides the
 * progress dialog and opens SearchResultActivity with the activity's searchParams and the raw
 * JSON. Any other case sends what = 2 to the activity's messageHandler.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

final class HomeSearchCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private HomeActivity activity;

	HomeSearchCallback(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String resultData) {
		try {
			int resultCount = (new JSONObject(resultData)).getInt("hits");

			// Zero or negative hits, a body that isn't JSON, or a missing hits key all send what =
			// 2 and return before any navigation.
			if (resultCount <= 0) {
				Message message = new Message();
				message.what = 2;
				activity.messageHandler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 2;
			activity.messageHandler.sendMessage(message);
			return;
		}

		// The progress dialog is hidden here only on success, and the failure paths leave it to
		// the message handler.
		activity.progressDialog.hideProgress();
		Intent intent = new Intent();
		intent.setClass(activity, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sentData", activity.searchParams);
		bundle.putSerializable("getData", resultData);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public final void onFailure(Throwable error, String message) {
		Message message1 = new Message();
		message1.what = 2;
		activity.messageHandler.sendMessage(message1);
	}
}
