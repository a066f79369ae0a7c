/*
 * Drives SearchResultActivity under Robolectric against the shared test server, covering result
 * paging, sorting, category facets and the view stack that product pages are pushed onto. open
 * builds the activity from an intent and waits until its adapter exists. sent reads back what the
 * newest search request carried, so each assertion checks the query the last action caused. shows
 * pairs a row count with the first row's text. pageCount calls parseProducts directly to check how
 * hits are rounded into pages and how a malformed row ends parsing.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewAnimator;

import cn.renritia.AppTestBase;
import cn.renritia.ui.ProductView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10, the result screen, its facets as the search type moves, and parseProducts' page count. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest extends AppTestBase {

	/**
	 * Robolectric does not launch the started intent by itself, so the activity is built here and
	 * set up through resume; the wait on adapter means the first response has been parsed before
	 * any list is inspected.
	 */
	private static SearchResultActivity open(Intent intent) {
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> result.adapter != null));
		return result;
	}

	/**
	 * Both the count and the first row must match, so a waitFor using this keeps polling past a
	 * list still showing the previous query's rows.
	 */
	private static boolean shows(ListView list, int rows, String first) {
		return list.getAdapter().getCount() == rows && SearchTest.row(list, 0).contains(first);
	}

	/** The last search request's parameter. */
	private static String sent(String name) {
		List<bookapi.BookApiServer.Hit> hits = server.hits();
		// Walks the server log from newest to oldest, so a later page or sort request shadows
		// earlier ones; at least one productSearch.json request must already be logged.
		for (int i = hits.size() - 1; ; i--) {
			if (hits.get(i).path().endsWith("productSearch.json")) {
				return hits.get(i).params().get(name);
			}
		}
	}

	@Test
	public void pagesSortFacetsAndProduct() {
		SearchActivity search = SearchTest.open();
		SearchTest.tap(search.categoryListView, "计算机");
		// The category tap on the search tab starts the result screen, and started hands back that
		// intent for open to build.
		SearchResultActivity result = open(SearchTest.started());
		ListView list = result.resultListView;
		assertEquals(List.of("全部", "编程语言", "软件工程", "数据库"), texts(result.categoryListView));
		assertEquals(11, list.getAdapter().getCount()); // 10 of 13 and the "more" row
		list.performItemClick(null, 10, 10); // pushes no product view (see the stack below)
		assertEquals(List.of("Java编程思想", "Bruce Eckel", "文轩网", "￥77.70"), SearchTest.row(list, 0));
		// Selecting the last position, the "more" row, loads page 2: the three remaining hits are
		// appended, giving 13 rows with no "more" row, and the request carries page=2.
		list.setSelection(10);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 13));
		assertEquals("2", sent("page"));

		result.sortButton.performClick();
		// Item 4 of the sort dialog relabels the button 低价排序 and sends sort=asc, and paging starts
		// over at page 1, so the list is back to 10 products plus the "more" row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertTrue(waitFor(() -> shows(list, 11, "Java设计模式")));
		assertEquals(List.of("低价排序", "asc", "1"), List.of(result.sortButton.getText().toString(), sent("sort"), sent("page")));
		// The "more" row's blank_nodata child is the second way to load the next page; row 12 is
		// then the last of the 13 hits under ascending sort.
		list.getAdapter().getView(10, null, list).findViewById(R.id.blank_nodata).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 13));
		assertEquals(List.of("Java核心技术 卷I", "Cay S. Horstmann", "文轩网", "￥95.20"), SearchTest.row(list, 12));

		// A level-3 facet narrows the list to 2 hits, leaving no "more" row, and the request names
		// it in value3; 全部 then restores the 11-row list under the current sort.
		SearchTest.tap(result.categoryListView, "数据库");
		assertTrue(waitFor(() -> shows(list, 2, "Java数据库编程")));
		assertEquals("数据库", sent("value3"));
		SearchTest.tap(result.categoryListView, "全部");
		assertTrue(waitFor(() -> shows(list, 11, "Java设计模式")));

		// A real row tap pushes a ProductView onto the ViewAnimator that is the content frame's
		// first child, so the stack holds the list and the product.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ViewAnimator stack = (ViewAnimator) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, stack.getChildCount());
		assertTrue(stack.getCurrentView() instanceof ProductView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the push's animation and load delay
		assertTrue(waitFor(() -> texts(stack.getCurrentView()).contains("Java程序员面试宝典")));
		// Back pops the pushed product view instead of finishing the activity, which is why one
		// child remains and the list is shown again.
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, stack.getChildCount());
		assertTrue(list.isShown());
		assertFalse(result.isFinishing());
	}

	/** A keyword's facets: all, its level-2 categories, then back with the level-3 ones. */
	@Test
	public void keywordFacets() {
		// searchKey submits the keyword from a freshly opened search tab and returns the intent of
		// the result screen it starts.
		SearchResultActivity result = open(SearchTest.searchKey(SearchTest.open(), "中国"));
		ListView list = result.resultListView;
		assertEquals(List.of("全部", "文学", "历史", "经济管理"), texts(result.categoryListView));
		assertEquals(5, list.getAdapter().getCount());
		SearchTest.tap(result.categoryListView, "文学"); // one level-3 category: the row stays
		assertTrue(waitFor(() -> shows(list, 1, "中国小说史略")));
		assertEquals(List.of("全部", "文学", "历史", "经济管理"), texts(result.categoryListView));
		// 经济管理 has two level-3 children, so the facet list switches to 返回 followed by them, and
		// the request names the level-2 category in value2.
		SearchTest.tap(result.categoryListView, "经济管理");
		assertTrue(waitFor(() -> shows(list, 2, "中国经济史")));
		assertEquals(List.of("返回", "经济学", "管理学"), texts(result.categoryListView));
		assertEquals("经济管理", sent("value2"));
		SearchTest.tap(result.categoryListView, "管理学");
		assertTrue(waitFor(() -> shows(list, 1, "中国式管理")));
		assertEquals("管理学", sent("value3"));
		// 返回 goes back to the keyword's full 5-row result and the level-2 facets.
		SearchTest.tap(result.categoryListView, "返回");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 5));
		assertEquals(List.of("全部", "文学", "历史", "经济管理"), texts(result.categoryListView));
	}

	/** hits / pageSize rounded up; a bad row ends the page but keeps the rows before it. */
	@Test
	public void pageCount() {
		// An empty intent is enough here because parseProducts is called directly on the built
		// activity.
		SearchResultActivity result = open(new Intent());
		String item = "{\"pid\":\"1\",\"productName\":\"a\",\"author\":\"b\",\"barcode\":\"c\",\"sourceName\":\"d\",\"salePrice\":";
		// The counts imply a page size of 10: 20 hits give 2 pages with more to come, 21 hits
		// round up to 3, and 10 hits give 1 page, so hasMore turns false.
		assertTrue(result.parseProducts("{\"hits\":20,\"products\":[]}"));
		assertEquals(2, result.pageCount);
		assertTrue(result.hasMore);
		result.parseProducts("{\"hits\":21,\"products\":[]}");
		assertEquals(3, result.pageCount);
		result.parseProducts("{\"hits\":10,\"products\":[]}");
		assertFalse(result.hasMore);
		// The item prefix stops at salePrice, so each row supplies its own price: "1250" gives
		// 12.5f, while "x" makes parseProducts return false yet the first product stays in the
		// list.
		assertFalse(result.parseProducts("{\"hits\":2,\"products\":[" + item + "\"1250\"}," + item + "\"x\"}]}"));
		assertEquals(1, result.products.size());
		assertEquals(12.5f, ((cn.renritia.data.Product) result.products.get(0)).salePrice, 0f);
	}
}
