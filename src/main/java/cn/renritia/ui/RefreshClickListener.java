package cn.renritia.ui;

import android.view.View;

/**
 * Stops the page while it loads, reloads it otherwise.
 */
final class RefreshClickListener implements View.OnClickListener {
	private ShoppingView host;

	RefreshClickListener(ShoppingView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		if (this.host.loading) {
			this.host.webView.stopLoading();
		} else {
			this.host.webView.reload();
		}
	}
}
