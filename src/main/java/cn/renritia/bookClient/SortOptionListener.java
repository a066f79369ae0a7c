/*
 * Applies a sort choice from a dialog: a new index updates the button label and sort order from
 * parallel arrays, clears results, resets to page 1 and requests again; reselecting the current
 * choice only closes the dialog.
 */
package cn.renritia.bookClient;

import android.content.DialogInterface;

final class SortOptionListener implements DialogInterface.OnClickListener {

	private SearchResultActivity activity;
	private int selectedIndex;	

	SortOptionListener(SearchResultActivity activity) {
		this.activity = activity;

		this.selectedIndex = 0;
	}

	public final void onClick(DialogInterface dialog, int which) {

		if (selectedIndex != which) {
			selectedIndex = which;

			activity.sortButton.setText(activity.sortLabels[which]);
			activity.sortOrder = activity.sortValues[which];

			activity.currentPage = 1;
			activity.products.clear();
			activity.adapter.notifyDataSetChanged();

			activity.requestPage();
		}

		dialog.cancel();
	}

}
