/*
 * Moves HotActivity's shared static page counter forward by one, then has the adapter's activity
 * load hot books for that page.
 */
package cn.renritia.bookClient;

import android.view.View;

final class HotLoadMoreClickListener implements View.OnClickListener {

	private HotListAdapter adapter;

	HotLoadMoreClickListener(HotListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		HotActivity.currentPage += 1;
		this.adapter.activity.loadHotBooks();
	}

}
