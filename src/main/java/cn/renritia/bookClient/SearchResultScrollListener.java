/*
 * Loads the next page of search results as the list scrolls.
 */
package cn.renritia.bookClient;

import android.widget.AbsListView;

/**
 * Description: 搜索结果页面滚动时异步加载更多数据的监听器.
 *
 */
final class SearchResultScrollListener implements AbsListView.OnScrollListener {

	private SearchResultActivity activity;
	
	SearchResultScrollListener(SearchResultActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This fires when the last visible row reaches the end: first 5 plus 5 visible against 10
		// total. The page number is raised before requestPage, so the request reads the new page.
		if (!activity.loading && activity.hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
				++activity.currentPage;
				activity.requestPage();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		
	}
}
