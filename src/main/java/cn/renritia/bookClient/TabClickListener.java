/*
 * Switches home tabs: the tapped button's tag must be an Integer index, whose tab is shown in the
 * switcher and marked pressed, white and disabled, while every other tab gets its default
 * background and black text and is enabled again.
 */
package cn.renritia.bookClient;

import android.graphics.Color;
import android.view.View;

final class TabClickListener implements View.OnClickListener {

	private HomeActivity activity;

	TabClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int selectedIndex = ((Integer) view.getTag()).intValue();

		for (int i = 0; i < this.activity.tabIds.length; i++) {
			if (selectedIndex == i) {
				this.activity.tabButtons[i]
						.setBackgroundResource(this.activity.pressedDrawables[i]);
				this.activity.tabButtons[i].setEnabled(false);

				this.activity.tabButtons[i].setTextColor(Color.WHITE);

				this.activity.switcher.setDisplayedChild(i);
			} else {
				this.activity.tabButtons[i].setBackgroundResource(this.activity.defaultDrawables[i]);
				this.activity.tabButtons[i].setEnabled(true);
				this.activity.tabButtons[i].setTextColor(Color.BLACK);
			}
		}
	}

}
