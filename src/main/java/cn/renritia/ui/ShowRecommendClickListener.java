/*
 * Opens the recommendation page once details are loaded. It creates the panel on the first click
 * and afterwards only replaces its content with the product's current recommend text before
 * pushing it again.
 */
package cn.renritia.ui;

import android.view.View;

final class ShowRecommendClickListener implements View.OnClickListener {
    private ProductView host;

    ShowRecommendClickListener(ProductView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (this.host.loaded) {
            if (null == this.host.detailPanel) {
                this.host.detailPanel = new RecommendDetailView(this.host.activity, this.host.product.recommend);
            } else{
            	this.host.detailPanel.setContent(this.host.product.recommend);
            }
            this.host.activity.pushView(this.host.detailPanel);
        }
    }
}
