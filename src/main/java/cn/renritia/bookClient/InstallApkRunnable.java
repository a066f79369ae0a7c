/*
 * Hides the home activity's progress dialog, then starts a VIEW intent for the file at
 * directory/fileName with the APK MIME type. This hands the downloaded package to whichever
 * installer handles that type.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallApkRunnable implements Runnable {

	private final String fileName;
	private final String directory;
	
	private HomeActivity activity;
	
	InstallApkRunnable(HomeActivity activity, String directory, String fileName) {
		this.activity = activity;
		this.directory = directory;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		activity.progressDialog.hideProgress();
		HomeActivity homeActivity = activity;
		String dir = directory;
		String name = fileName;
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(dir, name)), "application/vnd.android.package-archive");
		homeActivity.startActivity(intent);
	}
}
