/*
 * Handler for the coupon dialog's decline button; it does nothing, so pressing it only closes the
 * dialog.
 */
package cn.renritia.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private PriceClickListener owner;

	DismissClickListener(PriceClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
