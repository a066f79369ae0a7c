/*
 * Handles the update-check reply by showing a dialog with the installed appVersion and the
 * server's current_version; the confirm button downloads update_url through UpdateDownloadListener
 * and the other button is wired to NoOpDialogListener.
 */
package cn.renritia.bookClient;

import android.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class UpdateCheckCallback extends AsyncHttpResponseHandler {

	/**
	 * Package-visible so UpdateDownloadListener can reach the activity.
	 */
	final HomeActivity activity;

	UpdateCheckCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {

		// Empty replies, bad JSON or a missing key end quietly with no dialog; failures reported
		// by the HTTP client are ignored too.
		if (response != null && !response.equals("")) {
			try {
				JSONObject json = new JSONObject(response);

				// current version info
				String current_version = json.getString("current_version");
				final String update_url = json.getString("update_url");

				StringBuffer infoSB = new StringBuffer();
				infoSB.append(activity.getString(R.string.alert_current_version_text1)
						+ AppConfig.appVersion);
				infoSB.append(activity.getString(R.string.alert_current_version_text2)
						+ current_version);

				new AlertDialog.Builder(activity)
						.setTitle(activity.getString(R.string.alert_has_new_version))
						.setMessage(infoSB.toString())
						.setPositiveButton(activity.getString(R.string.btn_update_now),
								new UpdateDownloadListener(this, update_url))
						.setNegativeButton(activity.getString(R.string.btn_update_nexttime),
								new NoOpDialogListener(this)).show();

			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, String data) {
	}
}
