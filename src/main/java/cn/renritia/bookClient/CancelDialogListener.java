/*
 * Handles the negative button of the favorite delete confirmation. Its click runs no code, so
 * choosing it only closes the dialog.
 */
package cn.renritia.bookClient;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private FavoriteDeleteClickListener parent;
	
	CancelDialogListener(FavoriteDeleteClickListener deleteClickListener) {
		parent = deleteClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
