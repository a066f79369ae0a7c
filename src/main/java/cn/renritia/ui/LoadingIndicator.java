/*
 * Shows and hides a cancelable, indeterminate ProgressDialog; showProgress first dismisses any
 * dialog still showing, then creates a new one.
 */
package cn.renritia.ui;

import android.content.Context;
import android.os.Handler;

/**
 * activity utility class
 */
public final class LoadingIndicator {
	private Context context = null;
	ProgressDialog progressDialog = null;
	private Handler handler = null;

	public LoadingIndicator(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public final void showProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		progressDialog = new ProgressDialog(this, context);
		// These run before show, so the dialog stores them and applies them in its onCreate.
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread((Runnable) null).start();
		// A DialogDismissRunnable is posted two minutes (120000 ms) later on the calling thread's
		// looper.
		new Handler().postDelayed(new DialogDismissRunnable(this), 120000L);
	}

	public final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
