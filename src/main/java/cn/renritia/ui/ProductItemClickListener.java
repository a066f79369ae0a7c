/*
 * Opens the detail page for a tapped related product.
 */
package cn.renritia.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Product;
import cn.renritia.product.ProductDetailManager;

    /*
     * handler click product,need send intent.
     */
    final class ProductItemClickListener implements AdapterView.OnItemClickListener {
	private RelatedProductView host;

	ProductItemClickListener(RelatedProductView host) {
		this.host = host;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id) {
	    // The "more" row has no product.
	    if (position >= this.host.dataSource.getResults().size()) {
	        return;
	    }
	    // A new detail manager and ProductView are built only when nothing is selected yet, the
	    // tapped pid differs, or no manager exists. Tapping the same product again, e.g. pid 7
	    // twice, reuses the cached view and its state.
	    if (RelatedProductView.selectedProduct == null
	            || RelatedProductView.selectedProduct.pid != ((Product) this.host.dataSource.getResults().get(position)).pid
	            || this.host.host == null) {
	    	// selectedProduct is static, so the comparison sees the last choice made from any
	    	// RelatedProductView.
	    	RelatedProductView.selectedProduct = (Product) this.host.dataSource.getResults().get(position);
	    	this.host.host = new ProductDetailManager(RelatedProductView.selectedProduct);
	    	this.host.productView = new ProductView(host.activity, this.host.host);
	    }
	    this.host.activity.pushView(this.host.productView);
	}
    }
