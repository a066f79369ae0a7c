/*
 * Forwards a WebView's loading progress to AboutDetailActivity's window progress bar, scaled as
 * noted in onProgressChanged.
 */
package cn.renritia.bookClient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		// WebView reports 0–100 and the window's bar takes 0–10000, so 50 becomes 5000.
		activity.setProgress(progress * 100);
	}

	ProgressWebChromeClient(AboutDetailActivity aboutDetailActivity)
	{
		activity = aboutDetailActivity;
	}

	/**
	 * Set once by the constructor, and each progress callback calls setProgress on it.
	 */
	private AboutDetailActivity activity;
}
