/*
 * After the product has loaded, pushes the host's ProductTabView. The view is created on the first
 * click; on later clicks it is given the current product before being pushed again.
 */
package cn.renritia.ui;

import android.view.View;

final class ShowIntroduceClickListener implements View.OnClickListener {
	private ProductView host;

	ShowIntroduceClickListener(ProductView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		if (this.host.loaded) {
			if (null == this.host.tabView) {
				this.host.tabView = new ProductTabView(this.host.activity,
						this.host.product);
			} else {
				this.host.tabView.setProduct(this.host.product);
			}
			this.host.activity.pushView(this.host.tabView);
		}
	}
}
