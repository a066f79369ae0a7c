/*
 * Handles a search reply for SearchActivity. A positive "hits" count hides the loader and opens
 * SearchResultActivity with the parameters given at construction and the raw JSON. No hits or
 * unreadable JSON send what = 2 to the activity's handler.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.renritia.data.SearchParams;

import org.json.JSONObject;

final class SearchCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private SearchActivity activity;
	/**
	 * Passed in rather than read from the activity, so the result page gets the parameters this
	 * request was made with.
	 */
	private final SearchParams searchParams;

	SearchCallback(SearchActivity activity, SearchParams searchParams) {
		super();
		this.activity = activity;
		this.searchParams = searchParams;
	}

	@Override
	public final void onSuccess(String resultData) {
		try {
			int resultCount = (new JSONObject(resultData)).getInt("hits");

			if (resultCount <= 0) {
				Message message = new Message();
				message.what = 2;
				activity.handler.sendMessage(message);
				return;
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 2;
			activity.handler.sendMessage(message);
			return;
		}

		activity.dataLoader.hideProgress();
		Intent intent = new Intent();
		intent.setClass(activity, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sentData", searchParams);
		bundle.putSerializable("getData", resultData);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * A failed request only hides the loader, and no what = 2 message is sent, so the no-result
	 * hint is not shown.
	 */
	@Override
	public final void onFailure(Throwable error, String errorMessage) {
		activity.dataLoader.hideProgress();
	}
}
