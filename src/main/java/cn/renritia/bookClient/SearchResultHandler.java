/*
 * Applies search-result loads on the UI thread: each message first hides progress, then builds or
 * refreshes the result and category adapters, and finally reopens the category list if
 * sub-categories are showing. Message 0 always builds fresh adapters, message 1 builds them once
 * and refreshes afterwards, message 2 refreshes only categories.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.renritia.ui.FooterListAdapter;

final class SearchResultHandler extends Handler {

	private SearchResultActivity activity;

	SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			super.handleMessage(msg);

			this.activity.loadingHelper.hideProgress();

			switch (msg.what) {
				case 0:
					this.activity.adapter = new SearchResultAdapter(this.activity,
							this.activity, this.activity.products);
					this.activity.resultListView.setAdapter(this.activity.adapter);

					// The category panel appears only with more than two options; with two or
					// fewer its container is hidden.
					if (this.activity.categories.size() > 2) {
						this.activity.categoryAdapter = new FooterListAdapter(this.activity,
								this.activity.categories);
						this.activity.categoryListView.setListAdapter(this.activity.categoryAdapter);
					} else {
						this.activity.nameListContainer.setVisibility(View.GONE);
					}

					break;
				case 1:
					if (this.activity.adapter == null) {
						this.activity.adapter = new SearchResultAdapter(this.activity,
								this.activity, this.activity.products);
						this.activity.resultListView.setAdapter(this.activity.adapter);
					}
					else {
						this.activity.adapter.notifyDataSetChanged();

						// A fresh first page scrolls the list back to the top; later pages keep
						// the position.
						if (this.activity.currentPage == 1) {
							this.activity.resultListView.setSelection(0);
						}
					}

					if (this.activity.categories.size() > 2) {
						this.activity.nameListContainer.setVisibility(View.VISIBLE);

						if (this.activity.categoryAdapter == null) {
							this.activity.categoryAdapter = new FooterListAdapter(this.activity,
									this.activity.categories);
							this.activity.categoryListView.setListAdapter(this.activity.categoryAdapter);
						}
						else {
							this.activity.categoryAdapter.notifyDataSetChanged();
						}
					} else {
						this.activity.nameListContainer.setVisibility(View.GONE);
					}

					break;
				case 2:
					// Needs the category adapter from an earlier message 0 or 1.
					this.activity.categoryAdapter.notifyDataSetChanged();
					break;
			}

			if (this.activity.showingSubCategories) {
				this.activity.categoryListView.showList();
			}

		}
	}
}
