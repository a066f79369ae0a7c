/*
 * Receives the search result codes and ends the barcode screen. Code 1 opens the product page with
 * the found product and its related sales; code 2 shows a no-result toast. Any other code only
 * dismisses the progress dialog.
 */
package cn.renritia.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.renritia.bookClient.ProductActivity;
import cn.renritia.bookClient.R;
import cn.renritia.ui.ToastHelper;

import java.io.Serializable;

final class ScanResultHandler extends Handler {
	private BarcodeActivity activity = null;

	ScanResultHandler(BarcodeActivity barcodeActivity) {
		this.activity = barcodeActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message == null)
			return;
		super.handleMessage(message);
		// The progress dialog is dismissed for every non-null message, before the code is checked.
		BarcodeActivity.progressHelper.dismiss();
		switch (message.what) {
		default:
			return;
		case 1:
			Intent intent = new Intent();
			intent.setClass(BarcodeActivity.context, ProductActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", this.activity.product);
			// The list is cast to Serializable so it can travel in the Bundle next to the product.
			bundle.putSerializable("products", (Serializable) this.activity.products);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);// 传值
			this.activity.finish();
			return;
		case 2:
			// 搜索无结果
			ToastHelper toastHelper = new ToastHelper(activity);
			toastHelper.setMessage(activity.getString(R.string.search_no_result));
			toastHelper.show();
			this.activity.finish();
			return;
		}
	}
}
