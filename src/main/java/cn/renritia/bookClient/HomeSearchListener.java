/*
 * Routes home-screen search input: a numeric keyword of 10 or 13 characters is treated as an ISBN,
 * anything else non-empty becomes a keyword search, and empty input does nothing.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.data.SearchParams;
import cn.renritia.image.ScreenUtil;

final class HomeSearchListener implements View.OnClickListener {

	private HomeActivity activity;

	HomeSearchListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String keyword = this.activity.keywordInput.getText().toString();
		if (!"".equals(keyword)) {

			boolean isNumber = ScreenUtil.isNumeric(keyword);

			if (isNumber && (keyword.length() == 10 || keyword.length() == 13)) {
				// searchParams is nulled for ISBN lookups and rebuilt for keyword searches, so it
				// never carries over from a previous query.
				this.activity.searchParams = null;
				activity.searchByIsbn(keyword);
			}
			else {
				this.activity.searchParams = new SearchParams();

				// 搜索
				this.activity.searchParams.searchKey = keyword;
				this.activity.searchParams.searchType = "";

				this.activity.searchProducts();
			}
		}
	}

}
