/*
 * Tests the device account the app sets up at start: on first start it registers and stores the
 * user name, password and token in shared preferences. On the next start it logs in with the
 * stored token, and searches then send the new token. A login the server rejects leaves the stored
 * account untouched. Each test reads the preferences and `server.hits()` from the shared base
 * class, and skips the hits recorded before it started.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;

import bookapi.BookApiServer.Hit;
import cn.renritia.AppTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the device account registered or logged in at start, the device log and the TOKEN header. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	/**
	 * Opens the preferences file the app keeps its account in, with mode 0 (private).
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.userDataDirName, 0);
	}

	/**
	 * Scans every recorded request and keeps overwriting the match, so the latest hit on `path`
	 * wins; returns null when the path was never requested.
	 */
	private static Hit lastHit(String path) {
		Hit found = null;
		for (Hit hit : server.hits()) {
			if (hit.path().equals(path)) {
				found = hit;
			}
		}
		return found;
	}

	@Test
	public void registersThenLogsInWithTheStoredAccount() {
		// Hits recorded by earlier tests are skipped, so the log check below only sees this
		// start's requests.
		int first = server.hits().size();
		startMain(-1);
		// A stored token only appears once the register call has answered, so the test waits for
		// it before reading the account.
		assertTrue(waitFor(() -> prefs().getString("last_token", null) != null));
		String user = prefs().getString("default_userName", null);
		String registered = prefs().getString("last_token", null);
		assertNotNull(user);
		// The register request's `auth` parameter must decode as Base64 to `user:password` from
		// the stored values.
		assertEquals(user + ":" + prefs().getString("default_password", null), new String(Base64.getDecoder()
				.decode(lastHit("/api/account/account/register.json").params().get("auth")), StandardCharsets.UTF_8));
		assertTrue(waitFor(() -> server.hits().stream().skip(first).anyMatch(h -> h.path().endsWith("/saveAndroidLog.json")
				&& Build.MODEL.equals(h.params().get("model")))));

		// A second start with the same preferences should log in, not register, so only requests
		// after this count are checked for register calls.
		int hits = server.hits().size();
		main app = startMain(-1);
		// Login replaces the registered token, so a changed value shows that the second start's
		// login has finished.
		assertTrue(waitFor(() -> !registered.equals(prefs().getString("last_token", null))));
		String token = prefs().getString("last_token", null);
		assertFalse(server.hits().stream().skip(hits).anyMatch(h -> h.path().endsWith("/register.json")));
		// The login request carries the token saved by registration as `last_token`.
		assertEquals(registered, lastHit("/api/account/account/auth.json").params().get("last_token"));

		HomeActivity home = (HomeActivity) app.getCurrentActivity();
		home.keywordInput.setText("Java");
		home.findViewById(R.id.keyword_search_button).performClick();
		assertTrue(waitFor(() -> lastHit("/api/search/searcher/productSearch.json") != null
				&& token.equals(lastHit("/api/search/searcher/productSearch.json").token())));
	}

	@Test
	public void rejectedLoginKeepsTheStoredAccountAndToken() {
		// Seeds an account and token before start; `commit()` writes at once, so the app reads
		// these values when it starts.
		prefs().edit().putString("default_userName", "unknown-device").putString("default_password", "123456")
				.putString("last_token", "old-token").commit();
		int hits = server.hits().size();
		startMain(-1);
		assertTrue(waitFor(() -> server.hits().stream().skip(hits)
				.anyMatch(h -> h.path().equals("/api/account/account/auth.json"))));
		// The rejection arrives after the auth hit is recorded, so the test idles to let it be
		// handled before checking that nothing changed.
		idleFor(500);
		assertEquals("old-token", prefs().getString("last_token", null));
		assertEquals("unknown-device", prefs().getString("default_userName", null));
		assertFalse(server.hits().stream().skip(hits).anyMatch(h -> h.path().endsWith("/register.json")));
	}
}
