/*
 * Switches the hot-book list to the tapped category: clears loaded books, resets paging to page 1,
 * marks only the tapped option enabled, records its title and reloads.
 */
package cn.renritia.bookClient;

import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Option;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private HotActivity activity;

	CategoryItemClickListener(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (view != null) {
			// Clearing first makes the reload fill an empty list instead of adding to the old
			// category's books.
			this.activity.books.clear();
			HotActivity.currentPage = 1;

			// category selection
			for (int i = 0; i < this.activity.categories.size(); i++) {
				Option item = (Option) this.activity.categories.get(i);
				item.enabled = i == position;
			}

			this.activity.categoryName = ((Option) this.activity.categories.get(position)).title;
			HotActivity.currentPage = 1;
			this.activity.loadHotBooks();

		}
	}

}
