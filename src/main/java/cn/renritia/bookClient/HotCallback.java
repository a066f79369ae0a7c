/*
 * Parses one page of the hot-book list into HotActivity. It records the total count, works out the
 * page count on page 1 and sets hasMorePages. It rebuilds the category options while
 * categoriesPending and appends each product to books. HotActivity.onDataLoaded runs on every
 * success and parse-error path; only a full parse also sends what 1 to the handler, while an error
 * hides the progress instead.
 */
package cn.renritia.bookClient;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.renritia.data.Option;
import cn.renritia.data.Product;

final class HotCallback extends AsyncHttpResponseHandler {
	private HotActivity activity;
	
	HotCallback(HotActivity activity) {
		this.activity = activity;
	}
	
	public final void onFailure(Throwable error, String content) {

	}
	
	public final void onSuccess(String content) {
		try {
			JSONObject jo = new JSONObject(content);
			
			JSONArray ja = jo.getJSONArray("products");
			
			HotActivity.totalCount = jo.getInt("count");
			
			// 加载第一页
			if(HotActivity.currentPage == 1) {
				// Ceiling division of totalCount by pageSize. For example, 45 items with pageSize
				// 20 give 45 % 20 = 5 > 0, so (45 - 5) / 20 + 1 = 3 pages, while 40 items give 2.
				HotActivity.pageCount =  HotActivity.totalCount % HotActivity.pageSize > 0 ? (HotActivity.totalCount - HotActivity.totalCount % HotActivity.pageSize ) / HotActivity.pageSize + 1 : HotActivity.totalCount / HotActivity.pageSize;
			}
			
			// 是否重新刷新hotList
			activity.hasMorePages = HotActivity.pageCount > HotActivity.currentPage;
			
			JSONObject names = null;
			
			// The name map is read only while categoriesPending. A missing "name" then throws and ends
			// in the catch below.
			if(activity.categoriesPending) {
				names = jo.getJSONObject("name"); //分类名 name
			}
			
			if(names != null) {
				activity.categories.clear();
				// The rebuilt list starts with an empty-key option labelled for all categories,
				// then has one option per key of the name map.
				activity.categories.add(new Option("", "全部"));
				for(Iterator iterator = names.keys(); iterator.hasNext();){
					String key = (String) iterator.next();
					String value = names.getString(key);
					Option category = new Option(key, value, (byte) 0);
					activity.categories.add(category);
				}
			}
			
			if(ja == null) {
				HotActivity.onDataLoaded(activity);
				activity.dataLoader.hideProgress();
				return;
			}
			
			int jsonSize = ja.length();
			
			for(int i = 0; i < jsonSize; i++) {
				JSONObject productJSON = ja.getJSONObject(i);
				Product detail = new Product();
				detail.pid = productJSON.getString("pid");
				detail.productName = productJSON.getString("productName"); //书名
				detail.sourceName = productJSON.getString("sourceName"); //出版社
				// salePrice arrives as a string and is divided by 100, so for example "2590"
				// becomes 25.9.
				detail.salePrice = Float.parseFloat(productJSON.getString("salePrice")) / 100; //价格
				detail.author = productJSON.getString("author"); //作者
				activity.books.add(detail);
			}
        }catch(Exception e) {
        	HotActivity.onDataLoaded(activity);
			activity.dataLoader.hideProgress();
			return;
        }
		
		HotActivity.onDataLoaded(activity);
		
		Message message = new Message();
    	message.what = 1;
    	activity.handler.sendMessage(message);
	}
}
