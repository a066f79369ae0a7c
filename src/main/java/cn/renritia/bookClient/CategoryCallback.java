/*
 * Parses the category response into SearchActivity's results list. Each second-level category is
 * added first, followed by rows that group its third-level children four at a time. After each
 * second-level category, a message with what 1 goes to the activity's handler. On HTTP failure or
 * any parse error, the loading progress is hidden instead.
 */
package cn.renritia.bookClient;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.renritia.data.Category;

final class CategoryCallback extends AsyncHttpResponseHandler {
	private SearchActivity activity;
	
	CategoryCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	public final void onFailure(Throwable error, String content) {
		activity.dataLoader.hideProgress();
	}
	
	public final void onSuccess(String content) {
		try {
			JSONObject jo = new JSONObject(content);
			
			JSONArray ja = jo.getJSONArray("category");
			
			if(ja == null) {
				activity.dataLoader.hideProgress();
				return;
			}
			
			// Only the first element of "category" is read, and from it only the cat_1.cat_2
			// array.
			JSONArray cat_2 = ja.getJSONObject(0).getJSONObject("cat_1").getJSONArray("cat_2");
			
			int jsonSize = cat_2.length();
			
			for(int i = 0; i < jsonSize; i++) {
				JSONObject categoryJSON = cat_2.getJSONObject(i);
				
				String category_id = categoryJSON.getString("category_id");
				String category_name = categoryJSON.getString("category_name");
				String category_level1_name = categoryJSON.getString("category_level1_name");
				String category_level2_name = categoryJSON.getString("category_level2_name");
				
				Category detail = new Category(category_id, category_name, category_level1_name, category_level2_name);
				
				activity.results.add(detail);
				// 加入两级目录
				JSONArray array = categoryJSON.getJSONArray("cat_3");
				int jsonSize2 = array.length();
				
				boolean isNeedChild = false;
				
				// Each row takes true as its first argument and holds up to four children, while
				// each child takes false.
				Category rowList = new Category(true, category_id, category_name, category_level1_name, category_level2_name);
				
				for(int j = 0, z = 0; j < jsonSize2; j++) {
					JSONObject childJSON = array.getJSONObject(j);
					
					String category_id2 = childJSON.getString("category_id");
					String category_name2 = childJSON.getString("category_name");
					String category_level1_name2 = childJSON.getString("category_level1_name");
					String category_level2_name2 = childJSON.getString("category_level2_name");
					
					Category detail2 = new Category(false, category_id2, category_name2, category_level1_name2, category_level2_name2);
					
					rowList.children.add(detail2);

					// z counts the children already in the row before this one, and the fourth
					// child (z == 3) closes the row, which is added and then replaced. For
					// example, 6 children give a row of 4 and then a row of 2.
					if(z != 3) {
						
						isNeedChild = true;
						
						z ++;
						
					} else {
						activity.results.add(rowList);
						
						isNeedChild = false;
						
						z = 0;
						// 重置列表
						rowList = new Category(true, category_id, category_name, category_level1_name, category_level2_name);
					}
				}
				// 如果不足4的倍数
				if(isNeedChild) {
					// Adds the last partial row. This is skipped when the child count is a
					// multiple of four, including zero, so no empty row is added.
					activity.results.add(rowList);
				}
				
				// The message is sent inside the loop, once per second-level category, so the
				// handler can run while results is only partly filled.
				Message message = new Message();
		    	message.what = 1;
				activity.handler.sendMessage(message);
			}
		} catch(Exception e) {
			// Any JSON error, including a missing key, stops parsing, and the categories added so
			// far stay in results.
			activity.dataLoader.hideProgress();
		}
	}
}
