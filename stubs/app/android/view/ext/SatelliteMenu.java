/* Stand-in for android.view.ext.SatelliteMenu, the satellite menu of main: a main button in the
 * bottom left corner that shows and hides its items on an arc; tapping an item closes the menu and
 * calls the listener with the item's id. Its attributes are read through AttrIds.ids. */
package android.view.ext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.renritia.bookClient.AttrIds;

import java.util.ArrayList;
import java.util.List;

public class SatelliteMenu extends FrameLayout {

	private final ImageView mainButton;
	private final List<ImageView> itemViews = new ArrayList<ImageView>();
	private final List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
	/** attribute 1: the angle the items spread over, from straight up towards the right */
	private final float totalSpacingDegree;
	/** attribute 4: the items' distance from the main button */
	private final int satelliteDistance;
	private SatelliteClickedListener listener;
	private boolean open;

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attributes: 0 mainImage, 1 totalSpacingDegree, 2 closeOnClick, 3 expandDuration, 4 satelliteDistance
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.ids);
		mainButton = new ImageView(context);
		mainButton.setImageDrawable(array.getDrawable(0));
		totalSpacingDegree = array.getFloat(1, 90f);
		satelliteDistance = array.getDimensionPixelSize(4,
				(int) (170 * context.getResources().getDisplayMetrics().density));
		array.recycle();
		mainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (open) {
					close();
				} else {
					show();
				}
			}
		});
		addView(mainButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
	}

	/**
	 * Adds the items, hidden until the main button opens the menu.
	 */
	public void addItems(List<SatelliteMenuItem> list) {
		for (final SatelliteMenuItem item : list) {
			ImageView view = new ImageView(getContext());
			view.setImageResource(item.image);
			view.setVisibility(View.GONE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					close();
					if (listener != null) {
						listener.onItemClicked(item.id);
					}
				}
			});
			items.add(item);
			itemViews.add(view);
			addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		}
		// spread all items evenly over the arc
		int count = itemViews.size();
		for (int k = 0; k < count; k++) {
			double angle = Math.toRadians(count > 1 ? totalSpacingDegree * k / (count - 1) : 0);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemViews.get(k).getLayoutParams();
			params.leftMargin = (int) Math.round(satelliteDistance * Math.sin(angle));
			params.bottomMargin = (int) Math.round(satelliteDistance * Math.cos(angle));
		}
		requestLayout();
	}

	public void setOnItemClickedListener(SatelliteClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * True while the items are shown.
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * Closes the menu.
	 */
	public void close() {
		open = false;
		for (ImageView view : itemViews) {
			view.setVisibility(View.GONE);
		}
	}

	private void show() {
		open = true;
		for (ImageView view : itemViews) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True when a touch at (x, y) in window coordinates falls outside the main button and the
	 * shown items, so that the caller closes the menu; a touch on an item must reach it.
	 */
	public boolean isTouchOutside(float x, float y, int screenHeight) {
		if (contains(mainButton, x, y)) {
			return false;
		}
		if (open) {
			for (ImageView view : itemViews) {
				if (contains(view, x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean contains(View view, float x, float y) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return x >= location[0] && x < location[0] + view.getWidth()
				&& y >= location[1] && y < location[1] + view.getHeight();
	}

	/**
	 * Called after a selection: the selected item shows its second image, the others their first.
	 */
	public void selectItem(int id) {
		for (int k = 0; k < items.size(); k++) {
			SatelliteMenuItem item = items.get(k);
			itemViews.get(k).setImageResource(item.id == id ? item.selectedImage : item.image);
		}
	}
}
