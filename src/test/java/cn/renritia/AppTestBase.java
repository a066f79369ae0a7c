package cn.renritia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ext.SatelliteMenu;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bookapi.BookApiServer;
import cn.renritia.bookClient.R;
import cn.renritia.bookClient.main;
import cn.renritia.net.AccountApi;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the book API stand-in once, points the app's hosts at it and starts the app as Android would. */
public abstract class AppTestBase {
	protected static BookApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = BookApiServer.start();
		}
		server.useAsProxy();
	}

	/**
	 * Each test gets the HTTP client of a new process: a request without a handler (uploadDeviceLog
	 * at every start) keeps its connection, and the client's pool holds ten. loopj's client ignores
	 * the JVM's proxy properties, so its route planner is told to read them.
	 */
	@Before
	public void newHttpClient() throws Exception {
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		DefaultHttpClient client = (DefaultHttpClient) asyncClient.getHttpClient();
		client.setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		Field field = AccountApi.class.getDeclaredField("httpClient");
		field.setAccessible(true);
		field.set(null, asyncClient);
	}

	/**
	 * Answers still on their way (covers, late callbacks) post to the main looper from their own
	 * threads: let them land in this test, once the stand-in has had no request for 300 ms, rather
	 * than in the next test's set-up.
	 */
	@After
	public void settle() {
		int[] seen = {-1};
		long[] quietSince = {0};
		waitFor(() -> {
			long now = System.currentTimeMillis();
			if (server.hits().size() != seen[0]) {
				seen[0] = server.hits().size();
				quietSince[0] = now;
			}
			return now - quietSince[0] > 300;
		});
	}

	/** Runs the main looper, with short sleeps, until the condition holds (at most ten seconds). */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the main looper, with short sleeps, for the given time. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** main with its own tab_index extra, or none when tab is negative. */
	public static main startMain(int tab) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (tab >= 0) {
			intent.putExtra("tab_index", tab);
		}
		ActivityController<main> controller = Robolectric.buildActivity(main.class, intent).setup();
		// The update check's dialog comes first (a bounded wait: none comes when up to date), so
		// that a later dialog is the latest one.
		long end = System.currentTimeMillis() + 3000;
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > end);
		return controller.get();
	}

	/** The text of the latest toast (the app's own toast layout). */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Opens the satellite menu with its main button and taps the item showing the icon. */
	public static void tapMenuItem(SatelliteMenu menu, int icon) {
		menu.getChildAt(0).performClick();
		for (int i = 1; i < menu.getChildCount(); i++) {
			ImageView item = (ImageView) menu.getChildAt(i);
			if (item.isShown() && shadowOf(item.getDrawable()).getCreatedFromResId() == icon) {
				item.performClick();
				waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no shown item " + icon);
	}

	/** The texts of the shown TextViews (buttons and edit boxes included) under root. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
