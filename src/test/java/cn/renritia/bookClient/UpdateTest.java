/*
 * Checks the version check that runs when the main screen starts with startMain(-1). The dialog it
 * shows either downloads lig.apk to external storage and fires an install intent, or just closes.
 * No dialog appears when AppConfig.appVersion already matches the server's version. updateDialog
 * polls until the latest alert dialog is showing. noDialogWhenUpToDate changes a static and
 * restores it in finally, so later tests see the original version.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.renritia.AppTestBase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J6: the update check at start, its dialog, the download of lig.apk and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

	private static AlertDialog updateDialog() {
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateNowDownloadsAndInstallsTheNewVersion() {
		startMain(-1);
		AlertDialog dialog = updateDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The message doubles as the assertion text, so a failure shows what the dialog said; it
		// must name both the old and the new version.
		assertTrue(message, message.contains("1.1.2") && message.contains("1.2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "cn.lig1/lig.apk");
		Intent[] install = new Intent[1];
		// The install intent views the downloaded file as an Android package archive, and the file
		// must be non-empty by then, so the download completed before the intent was sent.
		assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void nextTimeClosesTheDialog() {
		startMain(-1);
		AlertDialog dialog = updateDialog();
		// Keeping the latest dialog lets assertSame prove that the negative button opened no new
		// dialog.
		Dialog latest = ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(() -> !dialog.isShowing()));
		assertSame(latest, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void noDialogWhenUpToDate() {
		String version = AppConfig.appVersion;
		AppConfig.appVersion = "1.2.0";
		try {
			// Counting the hits already logged lets skip(before) look only at requests made by
			// this start.
			int before = server.hits().size();
			startMain(-1);
			assertTrue(waitFor(() -> server.hits().stream().skip(before)
					.anyMatch(h -> h.path().equals("/api/client/version/getVersion.json"))));
			// After the version request, the looper is idled 500 ms so that a late dialog would
			// have had time to show.
			idleFor(500);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			AppConfig.appVersion = version;
		}
	}
}
