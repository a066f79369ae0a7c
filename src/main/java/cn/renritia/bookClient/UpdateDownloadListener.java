/*
 * Starts the update download when the dialog's confirm button is pressed, passing the callback's
 * activity, the URL and the fixed file name lig.apk to HomeActivity.startTask.
 */
package cn.renritia.bookClient;

import android.content.DialogInterface;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {

	private UpdateCheckCallback callback;
	private final String downloadUrl;

	UpdateDownloadListener(UpdateCheckCallback callback, final String downloadUrl) {
		this.callback = callback;
		this.downloadUrl = downloadUrl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		HomeActivity.startTask(callback.activity, downloadUrl, "lig.apk");
	}

}
