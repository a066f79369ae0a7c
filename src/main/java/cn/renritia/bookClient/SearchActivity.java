/*
 * Lets the user search products by keyword or browse categories, sending both kinds of request
 * through AccountApi while a loading indicator is shown. onCreate binds the views, then posts this
 * Runnable so run fetches the category list after creation; search turns a SearchParams, such as
 * one built by buildQuery, into query parameters for the product search. Touches outside a band
 * near the top hide the soft keyboard, and the back key needs two presses within 2000 ms to exit
 * the process.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Category;
import cn.renritia.data.SearchParams;
import cn.renritia.image.ScreenUtil;
import cn.renritia.net.AccountApi;
import cn.renritia.ui.LoadingIndicator;
import cn.renritia.ui.ToastHelper;

public class SearchActivity extends Activity implements Runnable {

    ListView categoryListView;

    Vector results;

    SearchAdapter searchAdapter;
    
    Handler handler = new SearchHandler(this);
    LoadingIndicator dataLoader;

    EditText searchInput;
    private Button zoomButton;
    
    ToastHelper exitHint;
    
    //数据请求
    public final void search(SearchParams params){
        //数据回调
    	SearchCallback searchCallback = new SearchCallback(this,params);
        // Parameters are added in a fixed order: paging, version, then either the keyword with its
        // index tag or the search type, then up to three attribute and value pairs.
        ArrayList arrayList = new ArrayList();
        //页面
        arrayList.add(new BasicNameValuePair("page", params.page+""));
        //页面大小
        arrayList.add(new BasicNameValuePair("pageSize", params.pageSize+""));
        //版本
        arrayList.add(new BasicNameValuePair("version", params.version));
        //有搜索关键字
        if(params.searchKey != null && !params.searchKey.equals(""))
        {
        	// A non-empty key sends search_key and indexTag and leaves out search_type;
        	// buildQuery's keyword case sets searchType to empty as well.
        	arrayList.add(new BasicNameValuePair("search_key", params.searchKey));
        	arrayList.add(new BasicNameValuePair("indexTag", params.indexTag));
        }
        else
        {
        	arrayList.add(new BasicNameValuePair("search_type", params.searchType));
        }
        
        //有分类要求
        if(params.attr1 != null && !params.attr1.equals(""))
        {
        	// Each attribute pair is sent only when its name is non-empty; for a non-selectable
        	// category from buildQuery this gives search_type=cate, attr1=cate1, attr2=cate2 and
        	// attr3=cate3, with the category names as values.
        	arrayList.add(new BasicNameValuePair("attr1", params.attr1));
        	arrayList.add(new BasicNameValuePair("value1", params.value1));
        }
        if(params.attr2 != null && !params.attr2.equals(""))
        {
        	arrayList.add(new BasicNameValuePair("attr2", params.attr2));
        	arrayList.add(new BasicNameValuePair("value2", params.value2));
        }
       if(params.attr3 != null && !params.attr3.equals(""))
        {
        	arrayList.add(new BasicNameValuePair("attr3", params.attr3));
        	arrayList.add(new BasicNameValuePair("value3", params.value3));
        }
     // The progress indicator is shown just before the request goes out; the indicator is created
     // in onCreate, so search must not run before it.
     dataLoader.showProgress();
        AccountApi.sendRequest("search/searcher", "productSearch", AccountApi.METHOD_GET, 
        		arrayList, searchCallback);

    }


    /**
     * A non-empty key wins, leaves searchType empty and sets no attributes. Otherwise a category
     * gives cate1 from level1Name and cate2 from level2Name, plus cate3 from label only when it is
     * not selectable. With no key and no category it returns null, so callers must check.
     */
    public static SearchParams buildQuery(String searchKey, Category category) {
    	SearchParams params = new SearchParams();
    	if(searchKey != null && !searchKey.equals("")){
    		params.searchKey = searchKey;
    		params.searchType = "";
    	}
    	else if(category != null){
    		//传分类
    		params.searchType = "cate";
    		params.attr1 = "cate1";
    		params.value1 = category.level1Name;
    		
    		params.attr2 = "cate2";
    		params.value2 = category.level2Name;
    		//传叶子分类
    		//二级分类下面没有叶子
    		if(category.selectable){
    			params.attr3 = "";
	    		params.value3 = "";
    		}
    		//三级分类下面有叶子
    		else{
	    		params.attr3 = "cate3";
	    		params.value3 = category.label;
    		}
    	}
    	else {
    		return null;
    	}
    	return params;
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	int point = ev.getPointerCount();
        float y = ev.getY(0);
        // Converts the first pointer's y from pixels to dp so the band checked below does not
        // depend on screen density.
        int dpy = ScreenUtil.pxToDp(this, y);
        // With some view focused, a touch whose y is under 40 dp or over 100 dp hides the
        // keyboard: y=20 or y=150 hides it, y=60 keeps it; the event is passed on in every case.
        if((point > 0) && (dpy < 40||dpy>100) && this.getCurrentFocus() != null)
        {
        	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
            (this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.dispatchTouchEvent(ev);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        dataLoader = new LoadingIndicator(this, handler);
        exitHint = new ToastHelper(this);
        results = new Vector();
        categoryListView = (ListView) findViewById(R.id.cat_listview);
        
        searchInput = (EditText) findViewById(R.id.search_content);
        zoomButton = (Button) findViewById(R.id.search_zoom_button);
        zoomButton.setOnClickListener(new SearchButtonListener(this));

        // A local plain Handler, separate from the handler field, delays the category request by 1
        // ms so it runs after onCreate returns.
        Handler handler = new Handler();
        handler.postDelayed(this, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.l.b(this);   
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.l.a(this);
    }

	@Override
	public void run() {
		CategoryCallback categoryCallback = new CategoryCallback(this);
        ArrayList arrayList = new ArrayList(1);
        if ("10000000" != "") {
            // Asks for the category list under the fixed ccid 10000000; the reply goes to a
            // CategoryCallback.
            arrayList.add(new BasicNameValuePair("ccid", "10000000"));
        }
        dataLoader.showProgress();
        AccountApi.sendRequest("search/category", "getCategoryLists", AccountApi.METHOD_GET, arrayList, categoryCallback);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the last recorded one, only
            // shows the exit hint; a second press within 2000 ms finishes the activity and exits
            // the process.
            if (System.currentTimeMillis() - lastBackPressTime > TIME_LIMIT) {
            	exitHint.setMessage(getString(R.string.common_exit));
				exitHint.show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
				System.exit(0);
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
	static final int TIME_LIMIT = 2000;
    private long lastBackPressTime = 0;
}
