/*
 * Turns the single-product search response into HomeActivity's dataStore and items, then reports
 * to messageHandler. It sends what 1 for a found product, and what 2 for a request failure, a "0"
 * search_status or any parse error.
 */
package cn.renritia.bookClient;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.renritia.data.Product;

final class HomeProductCallback extends AsyncHttpResponseHandler {
	private HomeActivity activity;
	
	HomeProductCallback(final HomeActivity activity) {
		this.activity = activity;
	}
	
	public final void onFailure(Throwable error, String content) {
		Message message = new Message();
		message.what = 2;
		activity.messageHandler.sendMessage(message);
	}
	
	public final void onSuccess(String content) {
		try {
			JSONObject detailObj = new JSONObject(content);
			// 如果返回的状态很好
			if(!detailObj.getString("search_status").equals("0")) {
				// Any search_status other than "0" counts as found, but product, reward and
				// relatedSales must all be present or the catch sends what 2.
				JSONObject product = detailObj.getJSONObject("product");
				
				JSONObject reward = detailObj.getJSONObject("reward");
				
				JSONArray ja = product.getJSONArray("relatedSales");
				
				// dataStore and items are replaced with this search's product and its related sales.
				activity.dataStore = new Product(product, true, reward);
				// items is cleared only after the main product parses. If a related entry then
				// fails, items keeps the entries added before it and the handler gets what 2.
				activity.items.clear();
				
				int jsonSize = ja.length();
				
				for(int i = 0; i < jsonSize; i++) {
					JSONObject productJSON = ja.getJSONObject(i);
					Product detailProduct = new Product(productJSON, false, null);
					activity.items.add(detailProduct);
				}
				
				Message message = new Message();
				message.what = 1;
				activity.messageHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				activity.messageHandler.sendMessage(message);
			}
        }catch(Exception e) {
        	e.printStackTrace();
        	Message message = new Message();
			message.what = 2;
			activity.messageHandler.sendMessage(message);
        }
	}
}
