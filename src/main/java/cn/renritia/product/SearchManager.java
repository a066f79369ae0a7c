/*
 * Runs a paged book search keyed by the query product's author and ISBN. Adding the first listener
 * calls startSearch. Its shared parameters are built once from the query, and each request adds
 * the current page. SearchResponseHandler fills results, totalHits, pageCount and morePages and
 * calls the listeners. To get a later page, callers call setPageNumber and then startSearch.
 */
package cn.renritia.product;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

public final class SearchManager {

	int pageSize;
	int resultCount;
	int pageNumber;
	int totalHits;
	int pageCount;
	boolean loading;
	boolean morePages;
	ArrayList results;
	/**
	 * The response handler synchronizes on this lock while adding to results.
	 */
	final Object lock = new Object();
	Vector listeners;
	private Product query;
	private com.loopj.android.http.AsyncHttpResponseHandler searchCallback;
	/**
	 * This list is built on the first search and reused, so it keeps the author, isbn and pageSize
	 * read at that time.
	 */
	private ArrayList params;

	public SearchManager(Product product) {
		pageSize = 10;
		resultCount = 0;
		pageNumber = 1;
		totalHits = 0;
		pageCount = 0;
		loading = false;
		morePages = false;
		results = new ArrayList();
		listeners = new Vector();
		searchCallback = new SearchResponseHandler(this);
		query = product;
	}

	public final ArrayList getResults() {
		return results;
	}

	public final void setPageNumber(int pageNum) {
		pageNumber = pageNum;
	}

	/**
	 * 
	 * Description: 添加搜索结果监听器，第一次添加时，启动搜索.
	 * 
	 * @param searchListener 搜索结果监听器
	 */
	public final void addListener(SearchListener searchListener) {
		if (!listeners.contains(searchListener)) {
			listeners.addElement(searchListener);
			// Only the first listener added starts a search; later listeners share its results.
			if (1 == listeners.size()) {
				startSearch();
			}
		}

	}

	public final int getPageNumber() {
		return pageNumber;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final int getTotalHits() {
		return totalHits;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final boolean isMorePages() {
		return morePages;
	}

	/**
	 * 
	 * Description: 发起服务器端搜索，将搜索的商品列表异步通知给监听器.
	 * 
	 */
	public final void startSearch() {
		// A call made while a request is outstanding is dropped; the response handler clears
		// loading on every outcome.
		if (!loading) {
			loading = true;
			if (params == null) {
				params = new ArrayList(5);
				params.add(new BasicNameValuePair("search_key", "" + query.author));
				params.add(new BasicNameValuePair("attr1", "exISBN"));
				params.add(new BasicNameValuePair("value1", "" + query.isbn));
				params.add(new BasicNameValuePair("search_type", "author"));
				params.add(new BasicNameValuePair("indexTag", "books"));
				params.add(new BasicNameValuePair("pageSize", "" + pageSize));
				params.add(new BasicNameValuePair("version", "v1"));
			}
			// 公共参数只构建一次，每次请求单独附加页码
			ArrayList requestParams = new ArrayList(params);
			// page is added to a copy, so the cached list never gathers one page pair per request.
			requestParams.add(new BasicNameValuePair("page", "" + pageNumber));
			AccountApi.sendRequest("search/searcher", "productSearch",
					AccountApi.METHOD_GET, requestParams, searchCallback);
		}
	}
}
