/*
 * Opens the detail view for a tapped result inside the same activity, reusing the current
 * ProductDetailManager and ProductView when the same product is tapped again and building new ones
 * otherwise.
 */
package cn.renritia.bookClient;

import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Product;
import cn.renritia.product.ProductDetailManager;
import cn.renritia.ui.ProductView;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	private SearchResultActivity activity;

	SearchResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View v, int position, long id) {

		// Positions at or past the product count are ignored.
		if (this.activity.products.size() != 0 && position < activity.products.size()) {
			// pids are compared with !=, so reuse happens only when both products hold the same
			// String object.
			if (this.activity.currentProduct == null
					|| this.activity.currentProduct.pid != ((Product) this.activity.products
							.get(position)).pid || this.activity.detailManager == null) {
				this.activity.currentProduct = ((Product) this.activity.products.get(position));

				this.activity.detailManager = new ProductDetailManager(this.activity.currentProduct);
				this.activity.productView = new ProductView(this.activity, this.activity.detailManager);
			}

			this.activity.pushView(this.activity.productView);
		}
	}

}
