/*
 * Handles taps on a price row, whose tag holds its Product as set by ProductView.addPriceRow. With
 * a coupon number or password it shows a three-button dialog; otherwise it opens the seller's page
 * straight away.
 */
package cn.renritia.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.renritia.data.Product;

final class PriceClickListener implements View.OnClickListener {
	final ProductView owner;

	PriceClickListener(ProductView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View businessView) {
		// Taps are ignored until onProductInfoLoaded sets loaded. onError clears it again.
		if (owner.loaded) {
			Product product = (Product) businessView.getTag();
			String couponDetail;
			// The dialog opens when either field is non-empty, and the number line is always
			// written, even with an empty number. The password and instructions lines are added
			// only when present.
			if (!product.couponNumber.equals("")
					|| !product.couponPassword.equals("")) {
				couponDetail = "优惠券号：" + product.couponNumber + "（可复制）"
						+ "\n";
				if (!product.couponPassword.equals("")) {
					couponDetail += "密码：" + product.couponPassword
							+ "(不可复制，请记住密码)" + "\n";
				}
				if (!product.instructions.equals("")) {
					couponDetail += "使用说明：" + product.instructions;
				}
				new AlertDialog.Builder(owner.activity)
						.setTitle("【温馨提示】")
						.setMessage(couponDetail)
						.setPositiveButton("复制去购买",
								new CopyCouponListener(this, product))
						.setNeutralButton("直接去购买",
								new ConfirmClickListener(this, product))
						.setNegativeButton("不，谢谢",
								new DismissClickListener(this)).create().show();
			} else {
				owner.showShopping(product.cpsWap);
			}
		}
	}
}
