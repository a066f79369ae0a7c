/*
 * Reads the relatedSales array under "product" and appends each entry as a Product. It then calls
 * onRelatedSalesLoaded on every listener. A network failure forwards the reason to each listener's
 * onError.
 */
package cn.renritia.product;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.renritia.data.Product;

final class RelatedSalesCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	private ProductDetailManager detailManager;
	
	RelatedSalesCallback(ProductDetailManager productDetailManager) {
		super();
		detailManager = productDetailManager;
	}

	@Override
	public final void onSuccess(String response) {
		try {
			JSONArray jsonarray = (new JSONObject(response))
					.getJSONObject("product").getJSONArray("relatedSales");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				// Entries with the main product's pid are skipped, because ProductInfoCallback
				// already put that product in the list.
				if (!detailManager.product.pid.equals(jsonobject
						.getString("pid"))) {
					detailManager.relatedProducts.add(new Product(jsonobject, false, null));
				}
			}
			detailManager.notifyRelatedSalesLoaded();
		} catch (Exception e) {
			// After a parse error, entries appended before it stay in the list and no listener is
			// notified.
			e.printStackTrace();
		}
	}

	/**
	 * Failures are forwarded unchanged to every listener's onError.
	 */
	@Override
	public final void onFailure(Throwable error, String s) {
		for (int i = 0; i < detailManager.listeners.size(); i++)
			((ProductListener) detailManager.listeners.elementAt(i))
					.onError(s);
	}
}
