/*
 * Opens the comment list for a product once its details are loaded.
 */
package cn.renritia.ui;

import android.view.View;

import cn.renritia.product.CommentManager;

final class ShowCommentClickListener implements View.OnClickListener {
	private ProductView host;

	ShowCommentClickListener(ProductView host) {
		this.host = host;

	}

	@Override
	public final void onClick(View view) {
		if (this.host.loaded) {
			// The manager and CommentView are created on the first click only, using the product
			// as it stands then. Later clicks reuse the same list and its loaded pages.
			if (null == this.host.commentManager) {
				this.host.product = this.host.detailManager.getProduct();
				this.host.commentManager = new CommentManager(this.host.product);
				this.host.listPager = new CommentView(this.host.activity,
						this.host.commentManager);
			}
			this.host.activity.pushView(this.host.listPager);
		}
	}
}
