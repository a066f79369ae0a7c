/*
 * Parses a product search response into BarcodeInputActivity and reports the outcome to its
 * messageHandler. A hit fills dataStore with the main product, replaces results with the related
 * sales and sends what = 1. A search_status of "0", a null or empty body, a parse error or a
 * failed request each send what = 2.
 */
package cn.renritia.bookClient;

import android.os.Message;

import cn.renritia.data.Product;

import org.json.JSONArray;
import org.json.JSONObject;

final class BarcodeProductCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private BarcodeInputActivity activity;

	BarcodeProductCallback(BarcodeInputActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String message) {
		if (message != null && !message.equals("")) {
			try {
				JSONObject obj = new JSONObject(message);
				// search_status is compared as a string, and any value other than "0" counts as a
				// hit.
				if (obj.getString("search_status").equals("0")) {
					Message message1 = new Message();
					message1.what = 2;
					activity.messageHandler.sendMessage(message1);
				} else {
					JSONObject productObj = obj.getJSONObject("product");
					JSONObject rewardObj = obj.getJSONObject("reward");

					JSONArray productsArray = productObj
							.getJSONArray("relatedSales");
					activity.dataStore = new Product(productObj, true,
							rewardObj);
					// results is cleared only after product, reward and relatedSales have parsed,
					// so a missing key leaves the old list intact. An error inside the loop leaves
					// the list partly filled, and what = 2 is sent.
					activity.results.clear();

					int selectedLength = productsArray.length();
					for (int i = 0; i < selectedLength; i++) {
						JSONObject product = productsArray.getJSONObject(i);
						Product item = new Product(product,
								false, null);
						// results holds this search's related sales only.
						activity.results.add(item);
					}

					Message message2 = new Message();
					message2.what = 1;
					activity.messageHandler.sendMessage(message2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message message1 = new Message();
				message1.what = 2;
				activity.messageHandler.sendMessage(message1);
			}
		} else {
			Message m = new Message();
			m.what = 2;
			activity.messageHandler.sendMessage(m);
		}
	}

	@Override
	public final void onFailure(Throwable error, String msg) {
		Message msg1 = new Message();
		msg1.what = 2;
		activity.messageHandler.sendMessage(msg1);
	}
}
