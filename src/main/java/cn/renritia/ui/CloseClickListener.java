/*
 * Closes the shopping screen by asking the host view's activity to go back one view when the
 * button is clicked.
 */
package cn.renritia.ui;

import android.view.View;

/**
 * Click handler of close button
 */
final class CloseClickListener implements View.OnClickListener {
    private ShoppingView host;

    CloseClickListener(ShoppingView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.activity.goBack();
    }
}
