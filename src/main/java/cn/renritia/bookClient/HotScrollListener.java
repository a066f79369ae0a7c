/*
 * Loads the next page of hot books once the last list row comes into view, unless a page is
 * already loading or no more pages exist.
 */
package cn.renritia.bookClient;

import android.widget.AbsListView;

final class HotScrollListener implements AbsListView.OnScrollListener {

	private HotActivity activity;

	HotScrollListener(HotActivity activity) {
		this.activity = activity;
	}

	public final void onScrollStateChanged(AbsListView listView, int scrollState) {

	}

	public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		if (!this.activity.loadingPage && this.activity.hasMorePages
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {

			// The page counter is static, so it is shared by all HotActivity instances.
			HotActivity.currentPage += 1;
			this.activity.loadHotBooks();
		}
	}

}
