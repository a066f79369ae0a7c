/*
 * Finishes the BarcodeInputActivity when the attached view is clicked.
 */
package cn.renritia.bookClient;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private BarcodeInputActivity activity;

	CloseClickListener(BarcodeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
