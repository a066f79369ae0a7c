/*
 * Starts an author search from HomeActivity's author field. A non-empty entry, whitespace
 * included, replaces searchParams with a new author search and calls searchProducts, while an
 * empty field does nothing.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.data.SearchParams;

final class SearchButtonClickListener implements View.OnClickListener {
	private HomeActivity activity;
	
	SearchButtonClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		String author = activity.authorInput.getText().toString();
		if(!"".equals(author)) {
			activity.searchParams = new SearchParams();
			activity.searchParams.searchKey = author;
			activity.searchParams.searchType = "author";
			activity.searchProducts();
		}
	}
}
