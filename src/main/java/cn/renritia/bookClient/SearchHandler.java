/*
 * Applies search outcomes to SearchActivity. Every message first hides the loader. what = 1
 * creates the SearchAdapter over results on the first result, and later only refreshes it and
 * scrolls back to the first row. what = 2 shows the exitHint dialog naming the typed text as
 * having no matching books.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler {
	private SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message != null) {
			super.handleMessage(message);
			// Hiding happens before the switch, so even an unknown code ends the progress display.
			activity.dataLoader.hideProgress();
			switch (message.what) {
			case 1:
				if (activity.searchAdapter == null) {
					activity.searchAdapter = new SearchAdapter(activity,
							activity, activity.results);
					activity.categoryListView
							.setAdapter(activity.searchAdapter);
				} else {
					activity.searchAdapter.notifyDataSetChanged();
					activity.categoryListView.setSelection(0);
				}
				break;
			case 2:
				activity.exitHint
						.setMessage((new StringBuilder("没有找到与“"))
								.append(activity.searchInput.getText()
										.toString())
								.append("”相关图书，请重新输入")
								.toString());
				activity.exitHint.show();
				break;
			}
		}
	}
}
