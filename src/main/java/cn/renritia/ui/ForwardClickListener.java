/*
 * Steps the shopping page's web view forward when its history allows. It then always refreshes the
 * navigation buttons so their state matches the history.
 */
package cn.renritia.ui;

import android.view.View;

/**
 * Click handler of forward
 */
final class ForwardClickListener implements View.OnClickListener {
    private ShoppingView host;

    ForwardClickListener(ShoppingView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (this.host.webView.canGoForward()) {
            this.host.webView.goForward();
        }
        this.host.updateNavButtons();
    }
}
