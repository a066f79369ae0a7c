/*
 * Provides the helpers SearchResultTest also uses, and tests SearchActivity's category tree,
 * keyword search and the static rules that turn a key and category into a query. open shows tab 2,
 * waits for the tree and clears the started-activity queue, so started only sees intents that the
 * test's own taps caused. tap and find locate a shown view by its text and click the nearest
 * clickable ancestor. books reduces the getData JSON extra on the result intent to "hits: names".
 * queryRules checks buildQuery and resolveSearchType without any UI.
 */
package cn.renritia.bookClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.renritia.AppTestBase;
import cn.renritia.data.Category;
import cn.renritia.data.SearchParams;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J9, the search tab, and the query rules between it and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

	/** The search tab once its category tree is shown. */
	static SearchActivity open() {
		// Tab index 2 of the main screen is the search tab; 管理学 is the last tree entry asserted
		// below, so waiting for it waits for the tree to be drawn.
		SearchActivity search = (SearchActivity) startMain(2).getCurrentActivity();
		assertTrue(waitFor(() -> texts(search.categoryListView).contains("管理学")));
		// Anything started while the main screen came up is dropped here, or started would return
		// it instead of the intent a test's tap produced.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return search;
	}

	/** Taps the shown text, or the nearest parent of it that takes clicks. */
	static void tap(View root, String text) {
		// Climbs from the matched text to the first ancestor holding an OnClickListener, so a row
		// is tapped through its label; find must match and some ancestor must take clicks.
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// Depth-first and pre-order, so the first shown match in child order wins; views that are
		// not shown, such as those under a pushed stack view, never match.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The next screen the app starts, once it starts one. */
	static Intent started() {
		// A one-element array lets the polling lambda store the intent, since captured locals must
		// be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(SearchResultActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The texts of a list's row as its adapter makes it. */
	static List<String> row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the texts are the adapter's
		// own and not whatever is on screen.
		return texts(list.getAdapter().getView(position, null, list));
	}

	static Intent searchKey(SearchActivity search, String key) {
		search.searchInput.setText(key);
		search.findViewById(R.id.search_zoom_button).performClick();
		return started();
	}

	/**
	 * For example, a result with 2 hits named Java数据库编程 and 数据库系统概念 yields "2: Java数据库编程 数据库系统概念".
	 */
	private static String books(Intent intent) throws Exception {
		JSONObject found = new JSONObject(intent.getStringExtra("getData"));
		String names = found.getInt("hits") + ":";
		for (int i = 0; i < found.getJSONArray("products").length(); i++) {
			names += " " + found.getJSONArray("products").getJSONObject(i).getString("productName");
		}
		return names;
	}

	@Test
	public void categoryTreeAndKeywordSearch() throws Exception {
		SearchActivity search = open();
		assertEquals(List.of("文学", "武侠", "现代小说", "文学研究", "历史", "中国史", "世界史", "计算机", "编程语言", "软件工程",
				"数据库", "经济管理", "经济学", "管理学"), texts(search.categoryListView));

		tap(search.categoryListView, "历史");
		// A level-2 category searches all of its books, giving 7 hits across 中国史 and 世界史.
		assertEquals("7: 中国通史 中国近代史 明朝那些事儿 万历十五年 全球通史 罗马人的故事 枪炮、病菌与钢铁", books(started()));
		tap(search.categoryListView, "数据库");
		Intent cate3 = started();
		assertEquals("2: Java数据库编程 数据库系统概念", books(cate3));
		// The level-3 tap passes its name as value3 in the SearchParams sent along with the
		// intent.
		assertEquals("数据库", ((SearchParams) cate3.getSerializableExtra("sentData")).value3);

		Intent key = searchKey(search, "Java");
		assertEquals("Java", ((SearchParams) key.getSerializableExtra("sentData")).searchKey);
		assertTrue(books(key).startsWith("11: Java编程思想"));

		// A keyword with no hits only shows a toast naming it; nothing is started, so the queue
		// stays empty.
		search.searchInput.setText("不存在");
		search.findViewById(R.id.search_zoom_button).performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null
				&& texts(ShadowToast.getLatestToast().getView()).contains("没有找到与“不存在”相关图书，请重新输入")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A key wins over a category; attr3 cate3 wins over attr2 cate2; neither gives no query. */
	@Test
	public void queryRules() {
		Category cate2 = new Category("10030000", "计算机", "图书", "计算机");
		Category cate3 = new Category(false, "10030300", "数据库", "图书", "计算机");
		// The key wins even though a level-3 category is passed; the concatenation is "" only if
		// attr1, attr2, attr3 and searchType are all empty strings, since a null would add "null".
		SearchParams key = SearchActivity.buildQuery("Java", cate3);
		assertEquals(SearchType.KEY, SearchResultActivity.resolveSearchType(key));
		assertEquals("", key.attr1 + key.attr2 + key.attr3 + key.searchType);
		SearchParams c2 = SearchActivity.buildQuery("", cate2);
		assertEquals(SearchType.CATE, SearchResultActivity.resolveSearchType(c2));
		// A level-2 category fills value1 and value2 with 图书 and 计算机 and leaves attr3 empty.
		assertEquals("图书计算机", c2.value1 + c2.value2 + c2.attr3);
		SearchParams c3 = SearchActivity.buildQuery(null, cate3);
		assertEquals(SearchType.CATE3, SearchResultActivity.resolveSearchType(c3));
		assertEquals("cate3数据库", c3.attr3 + c3.value3);
		// With an empty key and no category, buildQuery returns null instead of a query.
		assertNull(SearchActivity.buildQuery("", null));

		// Adding a key and attr2 to a level-3 query gives KEY_CATE3; clearing attr3 falls back to
		// KEY_CATE; an empty SearchParams resolves to NONE.
		c3.searchKey = "Java";
		c3.attr2 = "cate2";
		assertEquals(SearchType.KEY_CATE3, SearchResultActivity.resolveSearchType(c3));
		c3.attr3 = "";
		assertEquals(SearchType.KEY_CATE, SearchResultActivity.resolveSearchType(c3));
		assertEquals(SearchType.NONE, SearchResultActivity.resolveSearchType(new SearchParams()));
	}
}
