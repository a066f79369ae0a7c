/*
 * The fetched ids feed HomeActivity's gallery. A failed request and a null or empty body change
 * nothing, and markRankLoaded runs only after a successful refresh.
 */
package cn.renritia.bookClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills HomeActivity's productIds with the pid of each element of the "products" array, then
 * refreshes the gallery.
 */
final class HomeProductsCallback extends AsyncHttpResponseHandler {
	private HomeActivity activity;
	
	HomeProductsCallback(HomeActivity activity) {
		this.activity = activity;
	}
	
	public final void onFailure(Throwable error, String content) {
	
	}
	
	public final void onSuccess(String content) {
		if (content != null && !content.equals("")) {
			// productIds is cleared before parsing, so a body that is not valid JSON or lacks
			// "products" leaves the list empty and the gallery unrefreshed.
			activity.productIds.clear();
			try {
				JSONObject jo = new JSONObject(content);
				JSONArray ja = jo.getJSONArray("products");
				int jsonSize = ja.length();
				String pid;
				// get books;
				for (int i = 0; i < jsonSize; i++) {
					JSONObject detailObj = ja.getJSONObject(i);
					pid = detailObj.getString("pid");
					activity.productIds.add(pid);
				}
				activity.refreshGallery();
				HomeActivity.markRankLoaded(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
