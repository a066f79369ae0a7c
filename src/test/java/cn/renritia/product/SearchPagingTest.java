/*
 * Feeds SearchResponseHandler hand-made JSON pages and checks the page count, total hits, result
 * list and listener events kept by SearchManager. page builds a response with the given hit count
 * and that many product rows that differ only in pid. Page 1 sets the hit total and replaces the
 * list, and later pages append. An empty first page reports no_result instead of an update.
 */
package cn.renritia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renritia.data.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SearchResponseHandler's page count: hits of page 1 rounded up by pageSize; later pages append. */
@RunWith(RobolectricTestRunner.class)
public class SearchPagingTest {

	/**
	 * Rows are comma-joined, so zero rows yields an empty products array.
	 */
	private static String page(int hits, int rows) {
		StringBuilder s = new StringBuilder("{\"hits\":" + hits + ",\"products\":[");
		for (int i = 0; i < rows; i++) {
			s.append(i == 0 ? "" : ",").append("{\"pid\":\"").append(i)
					.append("\",\"sourceId\":\"11\",\"sourceName\":\"s\",\"productName\":\"n\",\"author\":\"a\",\"salePrice\":100}");
		}
		return s.append("]}").toString();
	}

	@Test
	public void pageCount() {
		SearchManager manager = new SearchManager(new Product());
		List<String> events = new ArrayList<>();
		manager.listeners.add(new SearchListener() {
			public void onError(String response) {
				events.add(response);
			}

			public void onSearchUpdated() {
				events.add("updated");
			}
		});
		SearchResponseHandler handler = new SearchResponseHandler(manager);
		// 20 hits on page 1 give 2 pages at 10 per page, with more to load.
		handler.onSuccess(page(20, 10));
		assertEquals(2, manager.getPageCount());
		assertTrue(manager.isMorePages());
		// On page 2 the 99 hits are ignored and the total stays 20; the 10 new rows are appended
		// to make 20, and no pages remain.
		manager.setPageNumber(2);
		handler.onSuccess(page(99, 10));
		assertEquals(20, manager.getTotalHits());
		assertFalse(manager.isMorePages());
		assertEquals(20, manager.getResults().size());
		// Going back to page 1 replaces the list: 21 hits round up to 3 pages, with the single row
		// as the only result.
		manager.setPageNumber(1);
		handler.onSuccess(page(21, 1));
		assertEquals(3, manager.getPageCount());
		assertEquals(1, manager.getResults().size());
		// Zero hits calls onError with "no_result" instead of onSearchUpdated, and loading is left
		// false.
		handler.onSuccess(page(0, 0));
		assertEquals(List.of("updated", "updated", "updated", "no_result"), events);
		assertFalse(manager.isLoading());
	}
}
