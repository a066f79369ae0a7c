/*
 * Dialog button listener that closes the owning barcode activity whenever any button is clicked,
 * whichever one it was.
 */
package cn.renritia.barcode;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private BarcodeActivity activity;

	FinishOnClickListener(BarcodeActivity barcodeActivity) {
		this.activity = barcodeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.finish();
	}

}
