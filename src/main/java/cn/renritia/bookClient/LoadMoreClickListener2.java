package cn.renritia.bookClient;

import android.view.View;

final class LoadMoreClickListener2 implements View.OnClickListener {

	private HotListAdapter adapter;

	LoadMoreClickListener2(HotListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		HotActivity.currentPage += 1;
		this.adapter.activity.loadHotBooks();
	}

}
