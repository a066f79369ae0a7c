/*
 * Tests the hot ranking tab and `HotCallback`'s paging. The list shows 10 books per page plus a
 * "more" row while pages remain. A page loads on tapping that row or on scrolling to the end of
 * the list. The paging state lives in static fields of `HotActivity`, so `open()` and the `@After`
 * method reset `currentPage` to 1 around each test.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.renritia.AppTestBase;
import cn.renritia.data.Product;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8, the hot ranking, and HotCallback's page count. */
@RunWith(RobolectricTestRunner.class)
public class HotTest extends AppTestBase {

	private HotActivity open() {
		// `currentPage` must start at 1, or the first request would ask for a later page.
		HotActivity.currentPage = 1; // a static that outlives an earlier test's screen
		main app = startMain(1);
		HotActivity hot = (HotActivity) app.getCurrentActivity();
		// Both adapters are set only after the first ranking and category responses, so the list
		// is read after that.
		assertTrue(waitFor(() -> hot.adapter != null && hot.categoryAdapter != null));
		return hot;
	}

	/**
	 * Lists the page parameter of every ranking request for category `name`, in request order; ""
	 * is the all-books ranking.
	 */
	private static List<String> pages(String name) {
		return server.hits().stream().filter(h -> h.path().endsWith("booksRankLists.json")
				&& name.equals(h.params().get("name"))).map(h -> h.params().get("page")).collect(Collectors.toList());
	}

	@Test
	public void rankingPagesCategoryAndTap() {
		// Earlier tests' requests for the "" ranking are skipped by index, so pages are counted
		// only from this test.
		int before = pages("").size();
		HotActivity hot = open();
		ListView list = hot.listView;
		assertEquals(List.of("全部", "文学", "历史", "计算机", "经济管理"), texts(hot.categoryList));
		assertEquals(11, list.getAdapter().getCount()); // 10 of 41 and the "more" row
		assertEquals(List.of("1", "明朝那些事儿", "当年明月", "京东商城", "￥25.00"), SearchTest.row(list, 0));
		assertEquals(List.of("点击查看更多"), SearchTest.row(list, 10));
		// Tapping the "more" row as a list item must not start a product page; only its inner view
		// loads more.
		list.performItemClick(null, 10, 10); // the "more" row's own tap opens no product

		View more = list.getAdapter().getView(10, null, list);
		// Tapping the inner view loads page 2, adding 10 books before a new "more" row.
		more.findViewById(R.id.blank_nodata).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 21));
		assertEquals("11", SearchTest.row(list, 10).get(0));
		// Selecting the last row loads page 3, so scrolling to the end also pages.
		list.setSelection(20);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 31));
		// The three loads asked for pages 1, 2 and 3 in order.
		assertEquals(List.of("1", "2", "3"), pages("").subList(before, before + 3));

		SearchTest.tap(hot.categoryList, "计算机");
		// Picking a category reloads from page 1, so the list returns to 11 rows with that
		// category's books.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 11 && "Java编程思想".equals(SearchTest.row(list, 0).get(1))));
		assertEquals(List.of("1"), pages("计算机").subList(0, 1));
		list.setSelection(10);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 13)); // page 2 of 2: no "more" row
		assertTrue(SearchTest.row(list, 12).contains("Java测试驱动开发"));

		// Clears earlier started activities, so the next intent read is the one this tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("100124", ((Product) started.getSerializableExtra("product")).pid);
	}

	/** Pages are count / pageSize rounded up, counted on page 1 only; a bad body adds nothing. */
	@Test
	public void pageCount() {
		HotActivity hot = open();
		// Only `count` matters here; each body has no products, so only the page count changes.
		String page = "{\"name\":{},\"products\":[],\"count\":";
		// 20 books at 10 per page makes 2 pages, and 21 makes 3 (rounded up).
		new HotCallback(hot).onSuccess(page + "20}");
		assertEquals(2, HotActivity.pageCount);
		assertTrue(hot.hasMorePages);
		new HotCallback(hot).onSuccess(page + "21}");
		assertEquals(3, HotActivity.pageCount);
		// On page 3, the count of 95 is not used, so the page count stays 3, and page 3 of 3
		// leaves no more pages.
		HotActivity.currentPage = 3;
		new HotCallback(hot).onSuccess(page + "95}");
		assertEquals(3, HotActivity.pageCount);
		assertFalse(hot.hasMorePages);
		// Sets `loadingPage` to show that even this body clears it, while its one-pid product adds
		// no row.
		hot.loadingPage = true;
		int rows = hot.books.size();
		new HotCallback(hot).onSuccess("{\"count\":5,\"products\":[{\"pid\":\"1\"}],\"name\":{}}");
		assertFalse(hot.loadingPage);
		assertEquals(rows, hot.books.size());
	}

	@After
	public void firstPageForOthers() {
		HotActivity.currentPage = 1;
	}
}
