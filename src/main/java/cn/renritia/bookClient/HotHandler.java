/*
 * Runs on the UI thread after hot-book loads, hiding progress first; message 1 attaches or
 * refreshes both the book list and category list adapters, message 2 refreshes only the
 * categories.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

import cn.renritia.ui.FooterListAdapter;

final class HotHandler extends Handler {

	private HotActivity activity;

	HotHandler(HotActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg != null) {
			super.handleMessage(msg);

			this.activity.dataLoader.hideProgress();

			switch (msg.what) {
				case 1:

					// Adapters are created on the first message and only notified afterwards; a
					// reload at page 1 also scrolls back to the top.
					if (this.activity.adapter == null) {
						this.activity.adapter = new HotListAdapter(this.activity, this.activity,
								this.activity.books);
						this.activity.listView.setAdapter(this.activity.adapter);
					}
					else {
						this.activity.adapter.notifyDataSetChanged();

						if (HotActivity.currentPage == 1) {
							this.activity.listView.setSelection(0);
						}
					}

					// 分类
					if (this.activity.categoryAdapter == null) {
						this.activity.categoryAdapter = new FooterListAdapter(this.activity,
								this.activity.categories);
						this.activity.categoryList.setListAdapter(this.activity.categoryAdapter);

						// categoriesPending is cleared only when the category adapter is first
						// attached.
						this.activity.categoriesPending = false;
					}
					else {
						this.activity.categoryAdapter.notifyDataSetChanged();
					}

					break;
				case 2:
					this.activity.categoryAdapter.notifyDataSetChanged();
				default:
			}
		}
	}
}
