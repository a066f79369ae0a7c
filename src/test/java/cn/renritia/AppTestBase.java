package cn.renritia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookapi.BookApiServer;
import cn.renritia.bookClient.main;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
