/*
 * Loads a page into AboutDetailActivity's web view when a message with what 0 arrives. The page is
 * a bundled asset chosen by urlType, or softwareUrl when that is set.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

final class AboutDetailHandler extends Handler {
	private AboutDetailActivity activity;
	
	AboutDetailHandler(AboutDetailActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		if(msg == null) {
			return;
		}
		super.handleMessage(msg);
        switch(msg.what) {
            case 0:
            	// With softwareUrl null, urlType 0 shows the about asset and 1 the help asset; any
            	// other urlType loads nothing.
            	if(activity.urlType == 0 && activity.softwareUrl == null) {
            		activity.webView.loadUrl("file:///android_asset/about.html");
            	} else if(activity.urlType == 1 && activity.softwareUrl == null) {
            		activity.webView.loadUrl("file:///android_asset/help.html");
            	}
            	else if(activity.softwareUrl != null) {
            		activity.webView.loadUrl(activity.softwareUrl);
            		// finish is called right after loadUrl starts, so the activity closes as the
            		// softwareUrl page begins loading.
            		activity.finish();
            	}
            	break;
        }
    }
}
