/*
 * Handles the product info reply. It parses the "product" object into a new Product that replaces
 * the manager's product. With no pid, every listener gets "no_data". Otherwise the product is
 * appended to relatedProducts, listeners hear onProductInfoLoaded, and a related-price request for
 * its isbn is sent, answered by RelatedSalesCallback.
 */
package cn.renritia.product;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

final class ProductInfoCallback extends com.loopj.android.http.AsyncHttpResponseHandler {

	private ProductDetailManager productDetail;
	
	ProductInfoCallback(ProductDetailManager productDetailManager) {
		super();
		productDetail = productDetailManager;
	}

	@Override
	public final void onSuccess(String response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response).getJSONObject("product");
        } catch (Exception e) {
            // On a parse failure, object stays null and is still handed to the Product
            // constructor, leaving the pid check below to decide the outcome.
            e.printStackTrace();
        }
        productDetail.product = new Product(object, false, null);
        if (productDetail.product.pid == null || productDetail.product.pid.equals("")) {
            for (int i = 0; i < productDetail.listeners.size(); i++) {
                ((ProductListener) productDetail.listeners.elementAt(i)).onError("no_data");
            }
        } else {
            // The main product goes into relatedProducts before any related sales, which
            // RelatedSalesCallback appends after it.
            productDetail.relatedProducts.add(productDetail.product);
            productDetail.notifyProductInfoLoaded();
            // With an empty isbn, no related request is sent, so onRelatedSalesLoaded never fires for
            // this load.
            if (!productDetail.product.isbn.equals("")) {
                ArrayList parameters = new ArrayList(1);
                parameters.add(new BasicNameValuePair("isbn", "" + productDetail.product.isbn));
                AccountApi.sendRequest("product/productInfo", "getProductRelatedPrice",
                        AccountApi.METHOD_GET, parameters, productDetail.relatedCallback);
            }
        }
	}

	/**
	 * Failures are forwarded unchanged to every listener's onError.
	 */
	@Override
	public final void onFailure(Throwable error, String s) {
		for (int i = 0; i < productDetail.listeners.size(); i++)
			((ProductListener) productDetail.listeners.elementAt(i))
					.onError(s);
	}
}
