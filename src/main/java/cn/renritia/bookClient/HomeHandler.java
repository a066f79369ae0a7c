/*
 * Reacts on HomeActivity's behalf to search outcomes and layout events, always hiding the progress
 * dialog first. It opens ProductActivity for a found product or shows a no-result toast. For what
 * 0 it resizes the shared tab host to the visible window height.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

final class HomeHandler extends Handler {
	private HomeActivity activity;
	
	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
        if(msg == null)
            return;
        super.handleMessage(msg);
        activity.progressDialog.hideProgress();
        switch(msg.what)
        {
            // Unlike the barcode flow, HomeActivity is not finished here, so back returns to it.
            case 1:
            	
            	Intent intent = new Intent();
            	
				intent.setClass(activity,ProductActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("product", activity.dataStore);
				
				bundle.putSerializable("products", (Serializable) activity.items);
				
				intent.putExtras(bundle);
				
	    		activity.startActivity(intent);
	    		
	    		break;
            case 2:
            	// 按作者搜索时提示作者关键字，否则提示书名关键字
            	if(activity.searchParams != null && activity.searchParams.searchType == "author") {
            		// The toast quotes the current text of the author input for an author search
            		// and of the keyword input otherwise.
            		activity.exitPrompt.setMessage("没有找到与“"+activity.authorInput.getText().toString()+"”相关图书，请重新输入");
            	} else {
            		activity.exitPrompt.setMessage("没有找到与“"+activity.keywordInput.getText().toString()+"”相关图书，请重新输入");
            	}
				activity.exitPrompt.show();
            	break;
            case 0:
            	// Case 0 sets the static main.tabHost height to the height of the window's visible
            	// display frame. main.onCreate must already have set tabHost, or this throws.
            	Rect rect = new Rect();
            	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            	main.tabHost.getLayoutParams().height = rect.height();
            	break;
        	default:
        		break;
        }
    }
}
