/*
 * Opens BarcodeActivity from HomeActivity on a click, with an explicit intent that carries no
 * extras; the clicked view is not used.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.view.View;

import cn.renritia.barcode.BarcodeActivity;

final class BarcodeClickListener implements View.OnClickListener {
	private HomeActivity activity;
	
	BarcodeClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();
		
		intent.setClass(activity, BarcodeActivity.class);
		
		activity.startActivity(intent);
		
	}
}
