/*
 * A dialog button handler for the update check whose click runs no code, so the dialog simply
 * closes.
 */
package cn.renritia.bookClient;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {

	private UpdateCheckCallback owner;
	
	NoOpDialogListener(UpdateCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
