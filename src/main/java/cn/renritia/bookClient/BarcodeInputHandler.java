/*
 * Handles the outcome of a barcode lookup for BarcodeInputActivity. On a found product it opens
 * ProductActivity; when there is no result or the code is not an ISBN, it shows a toast.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

import cn.renritia.ui.ToastHelper;

final class BarcodeInputHandler extends Handler {
	private BarcodeInputActivity activity;
	
	BarcodeInputHandler(BarcodeInputActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
        if(msg == null) {
        	return;
        }
        super.handleMessage(msg);
        // The progress dialog is hidden for every non-null message, whatever its what value.
        activity.progressDialog.hideProgress();
        switch(msg.what)
        {
            // Case 1 passes the found product and the related results as serializable extras, then
            // finishes this activity so going back skips it.
            case 1:
            	
            	Intent intent = new Intent();
            	
				intent.setClass(activity, ProductActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("product", activity.dataStore);
				
				bundle.putSerializable("products", (Serializable) activity.results);
				
				intent.putExtras(bundle);
				
	    		activity.startActivity(intent);
	    		
	    		activity.finish();

				break;
            case 2:
            	activity.exitPrompt.setMessage(activity.getString(R.string.search_no_result));
            	activity.exitPrompt.show();
            	break;
            // Case 3 replaces exitPrompt with a new ToastHelper before setting its message, while
            // case 2 reuses the existing one.
            case 3:
            	// 不是ISBN
            	activity.exitPrompt = new ToastHelper(activity);
            	activity.exitPrompt.setMessage(activity.getString(R.string.search_not_isbn));
            	activity.exitPrompt.show();
        	default:
        		break;
        }
    }
}
