/*
 * Turns the HTTP response of a barcode search into data on the activity, then posts a result code
 * to the activity's handler. Code 1 is sent after the main product and its related sales are
 * stored. Code 2 is sent for an empty body, a search_status of "0", any parse error, or a failed
 * request. The handler decides what the user sees.
 */
package cn.renritia.barcode;

import android.os.Message;
import android.util.Log;

import cn.renritia.data.Product;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScanResultCallback extends AsyncHttpResponseHandler {
	private BarcodeActivity activity;

	ScanResultCallback(BarcodeActivity barcodeActivity) {
		this.activity = barcodeActivity;
	}

	@Override
	public final void onSuccess(String body) {
		// A null or empty body counts as no result, so it is reported the same way as a failed
		// search.
		if ((body == null) || (body.equals(""))) {
			Message message3 = new Message();
			message3.what = 2;
			this.activity.resultHandler.sendMessage(message3);
			return;
		}
		try {
			Log.i("body", body);
			JSONObject root = new JSONObject(body);

			// Only the string "0" means nothing matched; any other status goes on to parsing, and
			// a missing key throws into the catch below.
			if (root.getString("search_status").equals("0")) {
				Message message2 = new Message();
				message2.what = 2;
				this.activity.resultHandler.sendMessage(message2);
				return;
			}
			JSONObject productJSON = root.getJSONObject("product");
			JSONObject rewardJSON = root.getJSONObject("reward");
			JSONArray relatedSalesJSON = productJSON.getJSONArray("relatedSales");

			// Only the main product carries the reward object; related sales are built with
			// withReward false.
			this.activity.product = new Product(productJSON, true, rewardJSON);
			// Each related sale is appended to activity.products, which is not cleared first.
			for (int i = 0; i < relatedSalesJSON.length(); ++i) {
				JSONObject saleJSON = relatedSalesJSON.getJSONObject(i);
				this.activity.products.add(new Product(saleJSON, false, null));
			}
			Message message1 = new Message();
			message1.what = 1;
			this.activity.resultHandler.sendMessage(message1);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Message message3 = new Message();
			message3.what = 2;
			this.activity.resultHandler.sendMessage(message3);
		}
	}

	@Override
	public final void onFailure(Throwable error, String body) {
		Message message = new Message();
		message.what = 2;
		this.activity.resultHandler.sendMessage(message);
	}
}
