/*
 * Switches the product tabs: the tapped button gets its pressed background and white text and is
 * disabled, the others revert and are re-enabled, and the shared text view shows the tapped tab's
 * HTML.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;

final class ProductTabClickListener implements View.OnClickListener {
	private ProductTabView owner;

	ProductTabClickListener(ProductTabView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View btns) {
		// The Integer tag is the tab index set in ProductTabView.load; it indexes the parallel tab
		// arrays.
		int index = ((Integer) btns.getTag()).intValue();
		for (int i = 0; i < owner.tabIds.length; i++) {
			if (index == i) {
				owner.tabButtons[i]
						.setBackgroundResource(owner.pressedBackgrounds[i]);
				owner.tabButtons[i].setEnabled(false);
				owner.tabButtons[i].setTextColor(Color.WHITE);
				owner.contentView
						.setText(Html
								.fromHtml(owner.tabContents[i].equals("") ? "暂无信息"
										: owner.tabContents[i]));
			} else {
				owner.tabButtons[i]
						.setBackgroundResource(owner.defaultBackgrounds[i]);
				owner.tabButtons[i].setEnabled(true);
				owner.tabButtons[i].setTextColor(Color.BLACK);
			}
		}
		Log.i("click", "btns" + btns.getTag());
	}
}
