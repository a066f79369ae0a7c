package cn.renritia.ui;

import android.view.View;

/**
 * The "more" row of the author's other books: asks for the next page.
 */
final class SoftListHandler implements View.OnClickListener {
	private ProductListAdapter adapter;

	SoftListHandler(ProductListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (!adapter.host.dataSource.isLoading()
				&& adapter.host.dataSource.isMorePages()) {
			adapter.host.dataSource.setPageNumber(adapter.host.dataSource
					.getPageNumber() + 1);
			adapter.host.dataSource.startSearch();
		}
	}
}
