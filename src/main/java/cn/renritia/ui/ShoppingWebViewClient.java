/*
 * Web view callbacks for ShoppingView that route link loads and keep its busy state and buttons
 * current.
 */
package cn.renritia.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renritia.bookClient.R;

final class ShoppingWebViewClient extends WebViewClient {
	private ShoppingView owner;

	ShoppingWebViewClient(ShoppingView owner) {
		this.owner = owner;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = true;
		if (url.startsWith("http://") || url.indexOf(":") == -1) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!url.startsWith("tel://")) {
			ret = false;
		}
		return ret;
	}

	public final void onPageFinished(WebView view, String url) {
		this.owner.updateNavButtons();
		this.owner.refreshButton
				.setBackgroundResource(R.drawable.shopping_refresh);
		this.owner.loading = false;
	}

	public final void onLoadResource(WebView view, String url) {
		// Every resource load switches to the busy icon, and onPageFinished swaps it back.
		this.owner.refreshButton.setBackgroundResource(R.drawable.shopping_fork);
		this.owner.loading = true;
	}
}
