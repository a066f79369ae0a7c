package cn.renritia.bookClient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{

	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		// WebView reports 0–100; the value is scaled by 1000, so 50 becomes 50000.
		activity.setProgress(progress * 1000);
	}

	ProgressWebChromeClient(AboutDetailActivity aboutdetailactivity)
	{
		activity = aboutdetailactivity;
	}

	private AboutDetailActivity activity;
}
