package cn.renritia.ui;

import android.view.View;

/**
 * The listener for hide the dialog when click
 * 
 */
final class HideDialogClickListener implements View.OnClickListener {

	private ProductView host;

	HideDialogClickListener(ProductView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		this.host.bigImageDialog.hide();
	}
}
