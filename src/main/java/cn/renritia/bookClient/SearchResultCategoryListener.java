/*
 * Narrows search results to a tapped category option. Tapping the already enabled option does
 * nothing; otherwise loading pauses, results clear, paging resets to 1, the tapped option becomes
 * the only enabled one, the shared search params are rewritten by the current search type and the
 * option's own type, and page one is requested again.
 */
package cn.renritia.bookClient;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Option;
import cn.renritia.data.SearchParams;

final class SearchResultCategoryListener implements AdapterView.OnItemClickListener {

	private SearchResultActivity activity;

	SearchResultCategoryListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Option category = (Option) this.activity.categories.get(position);
		if (category.enabled) {
			return;
		}

		if (view != null) {
			this.activity.pauseLoading();

			this.activity.products.clear();
			this.activity.currentPage = 1;

			// category selection
			for (int i = 0; i < this.activity.categories.size(); i++) {
				Option option = (Option) activity.categories.get(i);
				option.enabled = i == position;
			}

			SearchParams search = this.activity.searchParams;

			SearchType type = SearchResultActivity.resolveSearchType(search);

			switch (type) {
				case CATE:
				case CATE3:
					// For category searches position 0 clears the third-level filter; any other
					// position filters cate3 by the option's title.
					search.attr3 = position == 0 ? "" : "cate3";
					search.value3 = position == 0 ? "" : ((Option) this.activity.categories
							.get(position)).title;
					break;
				case KEY:
				case KEY_CATE:
				case KEY_CATE3:
					// For keyword searches the option's type picks the level: KEY resets to the
					// fixed cate1 value and clears the rest, KEY_CATE sets the second level and
					// clears the third, KEY_CATE3 sets only the third, and other types search
					// again unchanged.
					SearchType optionType = ((Option) this.activity.categories.get(position)).type;
					switch (optionType) {
						case KEY:
							search.attr1 = "cate1";
							search.value1 = "图书";
							search.attr2 = "";
							search.value2 = "";
							search.attr3 = "";
							search.value3 = "";

							this.activity.products.clear();
							activity.requestPage();
							return;
						case KEY_CATE:
							search.attr1 = "cate1";
							search.value1 = "图书";
							search.attr2 = "cate2";
							search.value2 = ((Option) this.activity.categories.get(position)).title;
							search.attr3 = "";
							search.value3 = "";

							this.activity.products.clear();
							activity.requestPage();
							return;
						case KEY_CATE3:
							search.attr3 = "cate3";
							search.value3 = ((Option) this.activity.categories.get(position)).title;

							this.activity.products.clear();
							activity.requestPage();
							return;
						default: // go search again
							this.activity.products.clear();
							activity.requestPage();
							return;
					}
			}

			// Reached for CATE, CATE3 and NONE; NONE leaves the params unchanged.
			this.activity.products.clear();
			activity.requestPage();
		}
		else {
			Message message = new Message();
			message.what = 4;
		}
	}
}
