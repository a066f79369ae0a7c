/*
 * Starts a keyword-only search from the search box text through SearchActivity.buildQuery with no
 * category; empty input is ignored.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.data.SearchParams;

final class SearchButtonListener implements View.OnClickListener {

	private SearchActivity activity;

	SearchButtonListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String key = this.activity.searchInput.getText().toString();

		if (!"".equals(key)) {
			SearchParams params = SearchActivity.buildQuery(key, null);
			this.activity.search(params);
		}
	}

}
