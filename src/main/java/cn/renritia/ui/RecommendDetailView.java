/*
 * Shows a product's recommendation text rendered from HTML. The first load inflates the layout,
 * sizes it to screenSize[1] wide and as tall as its content, and caches the text view. Each load
 * then renders the current content, so setContent shows only after the next load.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;

/**
 * show a small recommend descripition.we just resued the product view of layout
 * 
 */
public final class RecommendDetailView extends LinearLayout implements
        Loadable, Titled {
    private boolean initialized = false;
    private View inflatedView;
    private String content;
    private LinearLayout detailLayout;
    private TextView contentView;

    public RecommendDetailView(LigActivity activity, String content) {
        super(activity);
        this.content = content;
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public final String getTitle() {
        return "";
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    public final void load() {
        if (!this.initialized) {
            this.inflatedView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.recommend_detail, null);
            this.addView(this.inflatedView);
            int screenSize[] = MyApplication.getInstance().getScreenSize();
            detailLayout = (LinearLayout) this.inflatedView
                    .findViewById(R.id.recommendDetailView);
            detailLayout.setLayoutParams(new LayoutParams(screenSize[1], LayoutParams.WRAP_CONTENT));
            // Found through this view, which works because the inflated layout was added above.
            contentView = (TextView) this.findViewById(R.id.recommend_content);
            this.initialized = true;
        }
        // Html.fromHtml turns markup into styled text, so tags in the content appear as formatting
        // rather than literally.
        contentView.setText(Html.fromHtml(content));
    }
}
