/*
 * Starts the next search page when the list is scrolled to its end, unless a search is running or
 * dataSource reports no more pages.
 */
package cn.renritia.ui;

import android.widget.AbsListView;

final class RelatedScrollListener implements AbsListView.OnScrollListener {
	private RelatedProductView owner;

	RelatedScrollListener(RelatedProductView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!owner.dataSource.isLoading() && owner.dataSource.isMorePages()) {
			// Example: first visible 20, 8 visible, 28 total gives 28 >= 28, so the page number
			// rises by one and startSearch runs.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				owner.dataSource
						.setPageNumber(owner.dataSource.getPageNumber() + 1);
				owner.dataSource.startSearch();
			}
		}
	}
}
