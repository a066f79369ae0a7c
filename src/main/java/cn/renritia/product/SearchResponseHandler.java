/*
 * Parses one page of search JSON into SearchManager. Success appends each entry as a Product and
 * calls onSearchUpdated. Every failure path clears loading and sends "no_result" to each listener:
 * invalid JSON, a missing field, an empty products array, a bad entry, or an HTTP failure.
 */
package cn.renritia.product;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renritia.data.Product;

final class SearchResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private SearchManager searchManager;
	
	SearchResponseHandler(SearchManager searchManager) {
		super();
		this.searchManager = searchManager;
	}

	@Override
	public final void onSuccess(String response) {
		Log.i("body", response);
		// Results are cleared before parsing, so a failed first page leaves the list empty.
		if (searchManager.pageNumber == 1) {
			searchManager.results.clear();
		}
		JSONArray jsonarray;
		int length;
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(response);
		} catch (Exception e) {
			searchManager.loading = false;
			// 通知搜索接口调用者，搜索后无结果
			for (int j = 0; j < searchManager.listeners.size(); j++)
				((SearchListener) searchManager.listeners.elementAt(j))
						.onError("no_result");
			return;

		}
		try {
			if (searchManager.pageNumber == 1) {
				// Hits are read only on page 1; later pages reuse that total.
				searchManager.totalHits = jsonobject.getInt("hits");
			}
			jsonarray = jsonobject.getJSONArray("products");
			length = jsonarray == null ? 0 : jsonarray.length();
			if (length <= 0) {
				searchManager.loading = false;
				// 通知搜索接口调用者，搜索后无结果
				for (int j = 0; j < searchManager.listeners.size(); j++)
					((SearchListener) searchManager.listeners.elementAt(j))
							.onError("no_result");
				return;
			}

			// This is ceiling division: 25 hits with size 10 give (25 - 5) / 10 + 1 = 3 pages,
			// while 20 gives exactly 2.
			searchManager.pageCount = searchManager.totalHits
					% searchManager.pageSize > 0 ? (searchManager.totalHits - searchManager.totalHits
					% searchManager.pageSize)
					/ searchManager.pageSize + 1
					: searchManager.totalHits / searchManager.pageSize;
		} catch (Exception e) {
			searchManager.loading = false;
			// 通知搜索接口调用者，搜索后无结果
			for (int j = 0; j < searchManager.listeners.size(); j++)
				((SearchListener) searchManager.listeners.elementAt(j))
						.onError("no_result");
			return;
		}
		// With pageCount 3, page 1 or 2 leaves more pages; page 3 does not.
		searchManager.morePages = searchManager.pageCount > searchManager.pageNumber;
		// This counts products held before this page's entries are added.
		searchManager.resultCount = searchManager.results != null
				&& searchManager.results.size() != 0 ? searchManager.results
				.size() : 0;
		int i = 0;
		do {
			Product product;
			JSONObject item;
			if (i >= length) {
				// On a later page, results still hold earlier pages, so this branch is reached
				// only when nothing was ever added.
				if (searchManager.results.size() == 0) {
					searchManager.loading = false;
					// 通知搜索接口调用者，搜索后无结果
					for (int j = 0; j < searchManager.listeners.size(); j++)
						((SearchListener) searchManager.listeners
								.elementAt(j)).onError("no_result");
					return;
				} else {
					for (int j = 0; j < searchManager.listeners.size(); j++)
						((SearchListener) searchManager.listeners
								.elementAt(j)).onSearchUpdated();
					searchManager.loading = false;
					return;
				}
			}

			product = new Product();

			try {
				item = jsonarray.getJSONObject(i);
				product.pid = item.getString("pid");
				// The source id is stored in the remark field.
				product.remark = item.getString("sourceId");
				product.sourceName = item.getString("sourceName");
				product.productName = item.getString("productName");
				product.author = item.getString("author");
				// getInt truncates a numeric price, so 12.5 becomes 12.
				product.salePrice = item.getInt("salePrice");
			} catch (JSONException e) {
				// One bad entry ends the whole page. Products added earlier on this page stay in
				// results, yet listeners get "no_result".
				searchManager.loading = false;
				for (int j = 0; j < searchManager.listeners.size(); j++)
					((SearchListener) searchManager.listeners.elementAt(j))
							.onError("no_result");
				return;
			}

			// Duplicates are judged by Product's equals. Only the add runs under the lock.
			if (!searchManager.results.contains(product)) {
				synchronized (searchManager.lock) {
					searchManager.results.add(product);
				}
			}
			i++;
		} while (true);
	}

	@Override
	public final void onFailure(Throwable error, String s) {
		searchManager.loading = false;
		// The failure reason s is not passed on; listeners always get "no_result".
		for (int i = 0; i < searchManager.listeners.size(); i++)
			((SearchListener) searchManager.listeners.elementAt(i))
					.onError("no_result");

	}
}
