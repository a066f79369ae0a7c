/*
 * Runs when the coupon dialog's copy-and-buy button is pressed: puts the coupon number, not the
 * password, on the clipboard and opens the product's shopping page.
 */
package cn.renritia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import cn.renritia.data.Product;

final class CopyCouponListener implements DialogInterface.OnClickListener {
	private PriceClickListener owner;
	private final Product product;

	CopyCouponListener(PriceClickListener owner, Product product) {
		this.owner = owner;
		this.product = product;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// owner.owner is the ProductView behind the tapped price row; its activity supplies the
		// clipboard service.
		ClipboardManager clip = (ClipboardManager) owner.owner.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(product.couponNumber);
		owner.owner.showShopping(product.cpsWap);
	}
}
