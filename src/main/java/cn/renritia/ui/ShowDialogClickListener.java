package cn.renritia.ui;

import android.view.View;

/**
 * The listener for show the dialog when click the ban cover
 * 
 */
final class ShowDialogClickListener implements View.OnClickListener {

	private ProductView host;

	ShowDialogClickListener(ProductView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		this.host.bigImageDialog.show();
		this.host.bigImageDialog.getWindow().setContentView(
				this.host.bigImageView);
	}

}
