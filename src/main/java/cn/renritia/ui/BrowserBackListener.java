/*
 * Handles the shopping page's back button: steps the web view back if it has history, then
 * refreshes the back and forward button states.
 */
package cn.renritia.ui;

import android.view.View;

final class BrowserBackListener implements View.OnClickListener {
	private ShoppingView owner;

	BrowserBackListener(ShoppingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View browserBackBtn) {
		if (this.owner.webView.canGoBack()) {
			this.owner.webView.goBack();
		}
		this.owner.updateNavButtons();
	}
}
