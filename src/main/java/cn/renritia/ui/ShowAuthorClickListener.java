/*
 * After the product has loaded, pushes the host's relatedView. On the first click that view is
 * built from a new SearchManager over the host's product; later clicks push the same view without
 * rebuilding it.
 */
package cn.renritia.ui;

import android.view.View;

import cn.renritia.product.SearchManager;

final class ShowAuthorClickListener implements View.OnClickListener {
	private ProductView host;

	ShowAuthorClickListener(ProductView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		if (this.host.loaded) {
			if (null == this.host.relatedView) {
				this.host.authorSearch = new SearchManager(this.host.product);
				this.host.relatedView = new RelatedProductView(this.host.activity,
						this.host.authorSearch);
			}
			this.host.activity.pushView(this.host.relatedView);
		}
	}
}
