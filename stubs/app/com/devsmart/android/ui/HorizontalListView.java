/* Stand-in for com.devsmart.android.ui.HorizontalListView: a horizontally scrolling row of a
 * ListAdapter's views that refills on notifyDataSetChanged and reports a tapped child to an
 * AdapterView.OnItemClickListener (with a null parent). */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Rebuilds every child from the adapter on each data change, never reusing a view, and reports
 * taps with a null parent, unlike the library's view, which is itself an AdapterView and passes
 * itself as parent.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener listener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setListAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the row again from its first item.
	 */
	public void showList() {
		setVisibility(View.VISIBLE);
		scrollTo(0, 0);
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int k = 0; k < adapter.getCount(); k++) {
			final int position = k;
			View child = adapter.getView(k, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(null, view, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(child);
		}
	}
}
