package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Product;

final class HotItemClickListener implements AdapterView.OnItemClickListener {

	private HotActivity activity;
	
	HotItemClickListener(HotActivity hotActivity) {
		activity = hotActivity;
	}

	/**
	 * Opens ProductActivity for the tapped product. The list-size guard skips taps on the "more"
	 * row, which has no product.
	 */
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
		if (activity.books.size() > i) {
			Product product = (Product) activity.books.get(i);
			Intent intent = new Intent();
			intent.setClass(view.getContext(), ProductActivity.class);
			Bundle bundle = new Bundle();
			// ProductActivity has to read the product under the same "product" key.
			bundle.putSerializable("product", product);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
