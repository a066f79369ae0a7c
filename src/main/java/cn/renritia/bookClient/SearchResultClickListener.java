/*
 * Shows SearchResultActivity's sort dialog on click, except while pendingRefresh is set, when the
 * click is ignored.
 */
package cn.renritia.bookClient;

import android.view.View;

final class SearchResultClickListener implements View.OnClickListener {
	private SearchResultActivity activity;

	SearchResultClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if(!activity.pendingRefresh) {
			activity.sortDialog.show();
		}		
	}
}
