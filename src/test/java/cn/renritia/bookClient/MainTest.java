/*
 * Tests the main tab screen: five tabs, the satellite menu that switches them or opens the
 * scanner, and the `tab_index` start tab. It also tests the Back-twice exit and the tab row's
 * handling of dividers. `assertShown` checks the tab index, the activity class and that the tab
 * content is the activity's own visible window. The exit test swaps in a `SecurityManager` so that
 * `System.exit` is recorded and blocked instead of ending the test JVM.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ext.SatelliteMenu;

import cn.renritia.AppTestBase;
import cn.renritia.barcode.BarcodeActivity;
import cn.renritia.ui.FloatTabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 (start, tabs, satellite menu, tab_index) and J19 (Back twice to exit). */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTestBase {

	@Test
	public void startShowsHomeAndSatelliteMenuSwitchesTabs() {
		main app = startMain(-1);
		// Starting with -1 uses the default tab, which must be home.
		assertEquals(5, main.tabHost.getTabWidget().getTabCount());
		assertShown(app, 0, HomeActivity.class);
		assertTrue(app.getCurrentActivity().findViewById(R.id.scan_search_button).isShown());

		SatelliteMenu menu = (SatelliteMenu) app.findViewById(R.id.menu);
		// Each icon is paired by position with the tab and screen it should show; index comes
		// last, so the loop ends back on home.
		int[] icons = { R.drawable.hot, R.drawable.search, R.drawable.fav, R.drawable.help, R.drawable.index };
		int[] tabs = { 1, 2, 3, 4, 0 };
		Class<?>[] screens = { HotActivity.class, SearchActivity.class, FavoriteActivity.class, AboutActivity.class,
				HomeActivity.class };
		for (int k = 0; k < icons.length; k++) {
			tapMenuItem(menu, icons[k]);
			assertShown(app, tabs[k], screens[k]);
		}

		// item 5 opens the scanner and leaves the tab as it is
		tapMenuItem(menu, R.drawable.barcode);
		Intent scan = shadowOf((Activity) app).getNextStartedActivity();
		assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());
		assertShown(app, 0, HomeActivity.class);

		// a touch far above the open menu closes it
		menu.getChildAt(0).performClick();
		assertTrue(menu.isOpen());
		long now = SystemClock.uptimeMillis();
		// A press at (5, 5) lands far from the menu, so the window's touch handling must close it.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
		app.dispatchTouchEvent(down);
		assertFalse(menu.isOpen());
	}

	@Test
	public void tabIndexExtraPicksTheFirstTab() {
		main app = startMain(3);
		assertShown(app, 3, FavoriteActivity.class);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		main app = startMain(0);
		Activity home = app.getCurrentActivity();
		// The current manager is saved and put back in `finally`, so other tests run with it.
		SecurityManager saved = System.getSecurityManager();
		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Records the status and throws, so the exit call never ends the JVM.
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// The first Back only shows the exit hint toast.
			back(app);
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.common_exit), toastText());
			// Waiting 2.1 s lets the two-second window lapse, so the next Back counts as a first
			// press again.
			Thread.sleep(2100);
			back(app);
			assertEquals(2, ShadowToast.shownToastCount());
			assertFalse(home.isFinishing());
			assertEquals(-1, exitStatus[0]);
			// The third Back comes within the window, so the app calls exit with status 0, which
			// arrives here as the thrown `SecurityException`.
			try {
				back(app);
			} catch (SecurityException expected) {
			}
			assertEquals(0, exitStatus[0]);
			assertTrue(home.isFinishing());
		} finally {
			System.setSecurityManager(saved);
		}
	}

	/** A divider on the tab row is drawn between the tabs: no tab of its own, indexes kept. */
	@Test
	public void tabDividerIsNoTab() {
		FloatTabWidget row = new FloatTabWidget(RuntimeEnvironment.getApplication(), null);
		// With a divider set, the added views must still count as exactly three tabs, and tab
		// index 2 must still return the third view.
		row.setDividerDrawable(new ColorDrawable(Color.GRAY));
		View[] tabs = new View[3];
		for (int i = 0; i < tabs.length; i++) {
			row.addView(tabs[i] = new View(RuntimeEnvironment.getApplication()));
		}
		assertEquals(3, row.getTabCount());
		assertSame(tabs[2], row.getChildTabViewAt(2));
	}

	/** Back pressed while the tab is shown, sent to the window as the system does. */
	private static void back(main app) {
		// Sends only the key-down event.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> true);
	}

	private static void assertShown(main app, int tab, Class<?> screen) {
		// The tab host is a static field of `main`, read here after the switch.
		assertEquals(tab, main.tabHost.getCurrentTab());
		Activity current = app.getCurrentActivity();
		assertEquals(screen, current.getClass());
		View content = main.tabHost.getCurrentView();
		// The tab's content view must be the activity's own decor view and be visible with content
		// in it.
		assertEquals(current.getWindow().getDecorView(), content);
		assertTrue(content.isShown());
		assertTrue(((ViewGroup) content).getChildCount() > 0);
	}
}
