/*
 * Reads the Category that SearchAdapter stored as the tapped view's tag, builds a category-only
 * query and starts the search; views with no tag are ignored.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.data.Category;
import cn.renritia.data.SearchParams;

final class CategoryClickListener implements View.OnClickListener {

	private SearchAdapter adapter;

	CategoryClickListener(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Category category = (Category) v.getTag();
		if (category != null) {
			SearchParams searchParams = SearchActivity.buildQuery(null, category);

			this.adapter.activity.search(searchParams);
		}
	}

}
