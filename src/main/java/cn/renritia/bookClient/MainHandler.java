/*
 * Hides main's loading dialog on every message and, for what 1, switches the shared tab host to
 * the activity's currentTab.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	private main activity;
	
	MainHandler(main activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
        if(msg == null)
            return;
        super.handleMessage(msg);
        activity.loadingDialog.hideProgress();
        switch(msg.what)
        {
            case 1:
            	main.tabHost.setCurrentTab(activity.currentTab);
            	break;
        	default:
        		break;
        }
    }
}
