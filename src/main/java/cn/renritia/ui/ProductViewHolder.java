/*
 * Plain holder of widget arrays for one product item; it has no logic, so callers size and fill
 * each array.
 */
package cn.renritia.ui;

import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.ignition.core.widgets.RemoteImageView;

/**
 * maintains views for a product
 */
public final class ProductViewHolder {
	public RemoteImageView[] images;
	public TextView[] texts;
	public RatingBar[] ratings;
	public Button[] buttons;
}
