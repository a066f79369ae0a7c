/*
 * Shows a paged ranking list of books that can be narrowed by category, with a double-press back
 * key that exits the process. onCreate wires the list views and listeners, seeds the category list
 * with an all-categories entry, then posts this Runnable so run calls loadHotBooks once the
 * activity has finished creating. loadHotBooks marks a page load in progress and sends a GET
 * request whose reply goes to a HotCallback; onDataLoaded clears that flag again. Paging state
 * lives in static fields, so it is shared by every instance and kept when the activity is
 * recreated.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Option;
import cn.renritia.net.AccountApi;
import cn.renritia.ui.FooterListAdapter;
import cn.renritia.ui.LoadingIndicator;
import cn.renritia.ui.ToastHelper;

public class HotActivity extends Activity implements Runnable {

    static int totalCount = 0;
    static int pageSize = 10;
    static int pageCount = 1;

    ListView listView;
    HorizontalListView categoryList;
    boolean categoriesPending;
    LoadingIndicator dataLoader;
    private ToastHelper exitHint;
    FooterListAdapter categoryAdapter;
    /**
     * Formats prices with at least one integer digit and exactly two decimals, so 5 becomes 5.00
     * and 0.5 becomes 0.50.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    Vector books = null;
    Vector categories = null;
    String categoryName = "";
    boolean hasMorePages = false;
    boolean loadingPage = false;
    private Context context = this;

    HotListAdapter adapter = null;
    static int currentPage = 1;

    Handler handler = new HotHandler(this);

    /**
     * Clears the in-progress flag that loadHotBooks sets; being static, it takes the activity as a
     * parameter.
     */
    static void onDataLoaded(HotActivity activity) {
        activity.loadingPage = false;
    }

    public final void loadHotBooks(){
    	HotCallback bookCallback = new HotCallback(this);
        loadingPage = true;
        dataLoader.showProgress();
        ArrayList arrayList = new ArrayList(3);
        // Sends the current page, the page size and the selected category name as strings;
        // categoryName starts empty.
        arrayList.add(new BasicNameValuePair("page", currentPage+""));
        arrayList.add(new BasicNameValuePair("pageSize", pageSize+""));
        arrayList.add(new BasicNameValuePair("name", categoryName));
        AccountApi.sendRequest("channel/channel", "booksRankLists", AccountApi.METHOD_GET, arrayList, bookCallback);
    }
    
    @Override
	public void run() {
		loadHotBooks();		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_activity);
        exitHint = new ToastHelper(this);
        dataLoader = new LoadingIndicator(this, handler);      
        listView = (ListView) findViewById(R.id.hot_listview);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setFocusable(true);
        listView.setDrawingCacheEnabled(true);
        listView.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_HIGH);
        
        
        books = new Vector();
        categories = new Vector();
        //显示全部分类
        categories.add(new Option("", "全部"));
        categoryList = (HorizontalListView) findViewById(R.id.nameList);

        listView.setOnItemClickListener(new HotItemClickListener(this));
        listView.setOnScrollListener(new HotScrollListener(this));
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));

        categoriesPending = true;
        // A separate plain Handler, not the handler field, delays the first load by 1 ms so it
        // runs after onCreate returns.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the last recorded one, only
            // shows the exit hint and records the time; a press 1500 ms after that finishes the
            // activity and ends the process.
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
