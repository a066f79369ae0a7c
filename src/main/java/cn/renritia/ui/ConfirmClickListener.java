/*
 * When the purchase dialog is confirmed, opens the shopping page for the product's cpsWap address
 * through the presenter's owner. Which button was pressed is not checked.
 */
package cn.renritia.ui;

import android.content.DialogInterface;

import cn.renritia.data.Product;

/**
 * Handler of confirm click
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private PriceClickListener presenter;

    private final Product product;

    ConfirmClickListener(PriceClickListener presenter, Product product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.presenter.owner.showShopping(this.product.cpsWap);
    }
}
