/*
 * Handles taps on the main activity's satellite menu. Index 5 starts BarcodeActivity, and any
 * other index switches the activity's tab and marks that item selected in the menu.
 */
package cn.renritia.bookClient;

import android.content.Intent;

import cn.renritia.barcode.BarcodeActivity;

final class SatelliteMenuClickListener implements android.view.ext.SatelliteClickedListener {
	private main activity;

	SatelliteMenuClickListener(main activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClicked(int index) {
		switch (index) {
		default:
			activity.selectTab(index);
			activity.satelliteMenu.selectItem(index);
			break;

		case 5:
			Intent intent = new Intent();
			intent.setClass(activity, BarcodeActivity.class);
			activity.startActivity(intent);
			break;
		}
	}
}
