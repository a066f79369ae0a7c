package cn.renritia.bookClient;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private FavoriteDeleteClickListener parent;
	
	/**
	 * The cancel click does nothing; the dialog dismisses itself.
	 */
	CancelDialogListener(FavoriteDeleteClickListener deleteclicklistener) {
		parent = deleteclicklistener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
