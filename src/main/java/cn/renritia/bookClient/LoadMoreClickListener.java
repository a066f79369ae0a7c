package cn.renritia.bookClient;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	private SearchResultAdapter adapter;

	LoadMoreClickListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The page moves before the request, because requestPage sends currentPage.
		adapter.activity.currentPage += 1;
		adapter.activity.requestPage();
	}
}
