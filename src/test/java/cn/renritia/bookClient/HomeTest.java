/*
 * Tests the home tab: the best-seller gallery, the keyword box (which also takes ISBNs), the
 * author box and the buttons that switch between panes. Each test starts the app on tab 0 and
 * drives the panes through `search()`, which taps a pane button, types text and presses search. It
 * then either gets the intent of the screen that opened or null when a toast was shown instead.
 * Server requests are checked through `hit()` on the recorded hits.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bookapi.BookApiServer;
import cn.renritia.AppTestBase;
import cn.renritia.data.Product;
import cn.renritia.data.SearchParams;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2 (best-seller gallery), J3 (keyword box), J4 (author box), J5 (pane switcher). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	@Test
	public void galleryShowsBestSellersAndOpensTappedProduct() throws Exception {
		HomeActivity home = home();
		List<String> pids = new ArrayList<>();
		// Fetches the ranking straight from the test server, so the expected order comes from the
		// same data the app loads.
		try (InputStream in = new URL("http://" + BookApiServer.API_HOST + "/api/rank/rank/getBookSale.json").openStream()) {
			JSONArray products = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				pids.add(products.getJSONObject(i).getString("pid"));
			}
		}
		ViewGroup gallery = (ViewGroup) home.findViewById(R.id.Gallery);
		// The gallery fills after its request answers, so the test waits for one child per
		// product.
		assertTrue(waitFor(() -> gallery.getChildCount() == pids.size()));
		List<Object> shown = new ArrayList<>();
		for (int i = 0; i < gallery.getChildCount(); i++) {
			shown.add(gallery.getChildAt(i).getTag());
		}
		// Each gallery child's tag is its product id, in server order.
		assertEquals(pids, shown);

		// Child 1 is the second best seller; the product page must request "100113" and show "活着".
		gallery.getChildAt(1).performClick();
		Activity page = open(shadowOf(home).getNextStartedActivity(), ProductActivity.class);
		assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).contains("活着")));
		assertTrue(hit("getProductInfo", "pid", "100113"));
	}

	@Test
	public void isbnInKeywordBoxOpensProductWithOffers() {
		HomeActivity home = home();
		Activity page = open(search(home, R.id.isbn_button, R.id.keyword_search_content, R.id.keyword_search_button,
				"9787108100412"), ProductActivity.class);
		assertTrue(waitFor(() -> texts(page.getWindow().getDecorView()).containsAll(
				List.of("射雕英雄传", "京东商城", "文轩网", "当当网"))));
	}

	@Test
	public void keywordInKeywordBoxOpensResults() {
		HomeActivity home = home();
		Intent intent = search(home, R.id.isbn_button, R.id.keyword_search_content, R.id.keyword_search_button, "Java");
		// A keyword travels to the results screen in a `SearchParams` extra named "sentData".
		assertEquals("Java", ((SearchParams) intent.getSerializableExtra("sentData")).searchKey);
		Activity results = open(intent, SearchResultActivity.class);
		assertTrue(waitFor(() -> texts(results.getWindow().getDecorView()).contains("Java编程思想")));
	}

	/** Only a 10- or 13-digit number is an ISBN; other text, digits of another length included, is a keyword. */
	@Test
	public void isbnRecognition() {
		HomeActivity home = home();
		// "7020116531" has 10 digits, so it goes to ISBNSearch and opens the product directly.
		Intent page = search(home, R.id.isbn_button, R.id.keyword_search_content, R.id.keyword_search_button, "7020116531");
		assertTrue(hit("ISBNSearch", "search_key", "7020116531"));
		assertEquals("100113", ((Product) page.getSerializableExtra("product")).pid);
		// a missed ISBN after an author search names the ISBN, not the author
		search(home, R.id.author_button, R.id.author_search_content, R.id.author_search_button, "金庸");
		// "9787108100413" has 13 digits, so it goes to ISBNSearch and misses; "978710810041" has
		// only 12, so it goes to productSearch as a keyword. Both show the miss toast naming the
		// text.
		String[][] cases = { { "9787108100413", "ISBNSearch" }, { "978710810041", "productSearch" } };
		for (String[] c : cases) {
			assertEquals(c[0], null, search(home, R.id.isbn_button, R.id.keyword_search_content, R.id.keyword_search_button, c[0]));
			assertTrue(c[0], hit(c[1], "search_key", c[0]));
			assertEquals("没有找到与“" + c[0] + "”相关图书，请重新输入", toastText());
		}
	}

	@Test
	public void authorBoxSearchesByAuthor() {
		HomeActivity home = home();
		// Hits recorded before this test are skipped, so only this test's product searches are
		// counted.
		int before = server.hits().size();
		// An empty author box starts no screen and, per the count below, sends no search request.
		assertEquals(null, search(home, R.id.author_button, R.id.author_search_content, R.id.author_search_button, ""));
		Activity results = open(search(home, R.id.author_button, R.id.author_search_content, R.id.author_search_button,
				"金庸"), SearchResultActivity.class);
		List<BookApiServer.Hit> searches = server.hits().subList(before, server.hits().size()).stream()
				.filter(h -> h.path().endsWith("/productSearch.json")).toList();
		assertEquals(1, searches.size());
		// The single search carries `search_type=author`.
		assertEquals("author", searches.get(0).params().get("search_type"));
		assertTrue(waitFor(() -> texts(results.getWindow().getDecorView()).contains("射雕英雄传")));

		// no hits: the toast names the author, not the keyword box's text
		((TextView) home.findViewById(R.id.keyword_search_content)).setText("Java");
		assertEquals(null, search(home, R.id.author_button, R.id.author_search_content, R.id.author_search_button, "无名氏"));
		assertEquals("没有找到与“无名氏”相关图书，请重新输入", toastText());
	}

	@Test
	public void paneSwitcherChangesPaneAndButtons() {
		HomeActivity home = home();
		ViewAnimator switcher = (ViewAnimator) home.findViewById(R.id.switcher);
		// Buttons are indexed by the pane they show: 0 scan, 1 keyword, 2 author.
		int[] buttons = { R.id.scan_button, R.id.isbn_button, R.id.author_button };
		for (int pane : new int[] { 2, 1, 0 }) {
			home.findViewById(buttons[pane]).performClick();
			assertEquals(pane, switcher.getDisplayedChild());
			for (int i = 0; i < buttons.length; i++) {
				Button button = (Button) home.findViewById(buttons[i]);
				// The chosen pane's button is disabled and white; the other two are enabled and
				// black.
				assertEquals(i != pane, button.isEnabled());
				assertEquals(i == pane ? Color.WHITE : Color.BLACK, button.getCurrentTextColor());
			}
		}
	}

	private static HomeActivity home() {
		return (HomeActivity) startMain(0).getCurrentActivity();
	}

	/** Picks the pane, types the text and taps its search button; the screen it opened, or null after a toast. */
	private static Intent search(HomeActivity home, int pane, int box, int button, String text) {
		// Taps the pane button first, so that pane's box and search button are the ones in use.
		home.findViewById(pane).performClick();
		((TextView) home.findViewById(box)).setText(text);
		// The toast count taken before the tap lets the wait notice a new toast even if one was
		// shown earlier.
		int toasts = ShadowToast.shownToastCount();
		home.findViewById(button).performClick();
		// An empty text is expected to trigger nothing, so the wait ends at once instead of timing
		// out.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts
				|| text.isEmpty());
		return shadowOf(home).getNextStartedActivity();
	}

	private static Activity open(Intent intent, Class<? extends Activity> screen) {
		// Fails unless the intent targets `screen`, then builds that screen from it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * True when any recorded request to `/<action>.json` carried `name=value`.
	 */
	private static boolean hit(String action, String name, String value) {
		return server.hits().stream().anyMatch(h -> h.path().endsWith("/" + action + ".json")
				&& value.equals(h.params().get(name)));
	}

}
