/*
 * Built-in browser for a shopping URL. load runs once: it inflates the layout, wires the return,
 * back, forward and refresh buttons, enables JavaScript and zoom, and loads the URL.
 * ShoppingWebViewClient updates loading and the refresh icon while pages load and calls
 * updateNavButtons when one finishes; BrowserBackListener also calls it after stepping back.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.R;

/**
 * view a shopping web page
 */
public final class ShoppingView extends LinearLayout implements Loadable,
		Titled {
	WebView webView;
	private Button returnButton;
	private Button retreatButton;
	private Button advanceButton;
	Button refreshButton;
	private boolean initialized = false;
	private String url = "";
	/**
	 * ShoppingWebViewClient sets loading to true as resources load and to false when a page
	 * finishes.
	 */
	boolean loading = true;
	final LigActivity activity;

	public ShoppingView(LigActivity activity, String url) {
		super(activity);
		this.activity = activity;
		this.url = url;
		this.setBackgroundColor(Color.WHITE);
	}

	public final String getTitle() {
		return null;
	}

	/**
	 * Enabled buttons get full background alpha 255, and disabled ones 100 of 255 so they look
	 * dimmed. webView and the buttons exist only after load, so this must not run before it.
	 */
	public final void updateNavButtons() {
		if (this.webView.canGoForward()) {
			this.advanceButton.setEnabled(true);
			this.advanceButton.getBackground().setAlpha(255);
		} else {
			this.advanceButton.setEnabled(false);
			this.advanceButton.getBackground().setAlpha(100);
		}
		if (this.webView.canGoBack()) {
			this.retreatButton.setEnabled(true);
			this.retreatButton.getBackground().setAlpha(255);
		} else {
			this.retreatButton.setEnabled(false);
			this.retreatButton.getBackground().setAlpha(100);
		}
	}

	public final void load() {
		if (!this.initialized) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View shoppingView = inflater.inflate(R.layout.shopping_view, null);
			this.addView(shoppingView);
			this.webView = (WebView) this.findViewById(R.id.webview);
			this.webView.setWebViewClient(new ShoppingWebViewClient(this));
			this.returnButton = (Button) this.findViewById(R.id.button_return);
			this.retreatButton = (Button) this
					.findViewById(R.id.button_retreat);
			this.advanceButton = (Button) this
					.findViewById(R.id.button_advance);
			this.refreshButton = (Button) this
					.findViewById(R.id.button_refresh);
			this.returnButton.setOnClickListener(new CloseClickListener(this));
			this.retreatButton
					.setOnClickListener(new BrowserBackListener(this));
			this.advanceButton.setOnClickListener(new ForwardClickListener(
					this));
			this.refreshButton
					.setOnClickListener(new RefreshClickListener(this));
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setSupportZoom(true);
			this.webView.requestFocus();
			this.webView.setVerticalScrollBarEnabled(false);

			// Both start dimmed, matching a fresh web view with no history.
			this.retreatButton.getBackground().setAlpha(100);
			this.advanceButton.getBackground().setAlpha(100);
			this.webView.loadUrl(this.url);

			this.initialized = true;
		}
	}
}
