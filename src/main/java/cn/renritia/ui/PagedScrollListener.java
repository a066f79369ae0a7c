/*
 * Loads the next comment page when the list is scrolled to its end, unless a load is running or
 * commentData reports no more pages.
 */
package cn.renritia.ui;

import android.widget.AbsListView;

final class PagedScrollListener implements AbsListView.OnScrollListener {
	private CommentView pager;

	PagedScrollListener(CommentView pager) {
		this.pager = pager;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!pager.commentData.isLoading() && pager.commentData.isMorePages()) {
			// Example: first visible 10, 5 visible, 15 total gives 15 >= 15, so the page number
			// goes up by one and loadComments runs.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				pager.commentData
						.setPageNumber(pager.commentData.getPageNumber() + 1);
				pager.commentData.loadComments();
			}
		}
	}
}
