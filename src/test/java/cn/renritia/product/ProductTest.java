/*
 * Opens ProductActivity through the home tab's ISBN search and works through its view stack: the
 * product view with prices and cover, the coupon dialog and in-app seller page, the recommendation
 * and introduction tabs, the author's other books, and comments. Pushed views live in a
 * ViewAnimator that is the content frame's first child, which top reads. click idles the main
 * looper 300 ms after each tap, so a pushed view's delayed load has run before assertions. The
 * last tests check Product's JSON fallbacks and the comment and search managers directly, without
 * opening the page.
 */
package cn.renritia.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import cn.renritia.AppTestBase;
import cn.renritia.bookClient.ProductActivity;
import cn.renritia.bookClient.R;
import cn.renritia.bookClient.main;
import cn.renritia.data.Comment;
import cn.renritia.data.Product;
import cn.renritia.ui.*;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** J11 product page, J12 buying, J15 the product's sub-views; Product's and the comment handler's rules. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest extends AppTestBase {

	/** Types the ISBN into the home tab's keyword box and opens the product page it starts. */
	public static ProductActivity openByIsbn(main app, String isbn) {
		Activity home = app.getCurrentActivity();
		((EditText) home.findViewById(R.id.keyword_search_content)).setText(isbn);
		home.findViewById(R.id.keyword_search_button).performClick();
		Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, started[0]).setup().get();
		// With a null view, click only idles the looper, letting the product view's delayed load
		// finish before the page is returned.
		click(null);
		return page;
	}

	/** Clicks, then runs the main looper past the 250 ms delay of a pushed view's load. */
	public static void click(View view) {
		if (view != null) {
			view.performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The view on top of the activity's view stack. */
	static View top(Activity activity) {
		return ((ViewAnimator) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getCurrentView();
	}

	/** What the browser engine does once a page has loaded. */
	static void finished(WebView web, String url) {
		// Robolectric's WebView loads nothing, so the URL is pushed into history and
		// onPageFinished is called by hand, which is how the seller page learns a load completed.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void productPageShowsBookOffersAndSections() {
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		assertTrue(texts(top(page)).containsAll(List.of("射雕英雄传", "金庸", "ISBN：9787108100412", "定价：￥96.00元",
				"扫描本书条码返现5元", "金庸代表作，三联正版。", "满100减20，限时三天。", "用户评论(34)")));
		ViewGroup prices = (ViewGroup) page.findViewById(R.id.price_view);
		assertEquals(List.of("京东商城", "￥65.20元 (6.8折)", "满39元免运费", "文轩网", "￥65.20元 (6.8折)", "满59元免运费",
				"当当网", "￥72.90元 (7.6折)", "满29元免运费"), texts(prices));
		// Only the first seller row shows its coupon marker; the second has none.
		assertEquals(View.VISIBLE, prices.getChildAt(0).findViewById(R.id.price_coupon).getVisibility());
		assertEquals(View.GONE, prices.getChildAt(1).findViewById(R.id.price_coupon).getVisibility());
		ImageView cover = (ImageView) page.findViewById(R.id.product_image);
		assertTrue(waitFor(() -> cover.getDrawable() != null));
		// Tapping the cover opens a dialog with the big image, and tapping the big image closes
		// that dialog.
		click(cover);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView big = (ImageView) dialog.findViewById(R.id.product_big_image);
		assertTrue(dialog.isShowing() && waitFor(() -> big.getDrawable() != null));
		click(big);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void priceRowsLeadToTheSellersPage() {
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		View productView = top(page);
		ViewGroup prices = (ViewGroup) page.findViewById(R.id.price_view);
		// A seller with a coupon first shows its number and password; the positive button copies
		// the number to the clipboard and pushes the seller's page in a web view.
		click(prices.getChildAt(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("优惠券号：JD8866") && message.contains("密码：5210"));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		ClipboardManager clip = (ClipboardManager) page.getSystemService("clipboard");
		assertEquals("JD8866", clip.getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/shop/13/100101"));
		click(top(page).findViewById(R.id.button_return));
		assertSame(productView, top(page));

		click(prices.getChildAt(2));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The third seller's coupon shows no password, and the negative button closes the dialog
		// without pushing anything.
		assertFalse(shadowOf(dialog).getMessage().toString().contains("密码"));
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertSame(productView, top(page));
		click(prices.getChildAt(2));
		// The neutral button also pushes the seller's page; the clipboard still holds the coupon
		// number asserted above.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("JD8866", clip.getText().toString());
		assertTrue(shadowOf((WebView) top(page).findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/shop/11/10010111"));
		click(top(page).findViewById(R.id.button_return));

		// No coupon: straight to the seller's page; then its buttons.
		ShadowAlertDialog.reset();
		// ShadowAlertDialog.reset cleared the last dialog, so the null proves the second row,
		// which has no coupon, opens the page directly.
		click(prices.getChildAt(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		View shop = top(page);
		WebView web = (WebView) shop.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		String first = shadow.getLastLoadedUrl();
		assertTrue(first.endsWith("/shop/14/10010114"));
		// Refresh does nothing until a page has finished loading; after finished, the same button
		// reloads once.
		click(shop.findViewById(R.id.button_refresh));
		assertEquals(0, shadow.getReloadInvocations());
		finished(web, first);
		click(shop.findViewById(R.id.button_refresh));
		assertEquals(1, shadow.getReloadInvocations());
		String second = first.replace("/14/10010114", "/13/100101");
		// A link followed inside the page, then finished, leaves two history entries, so back is
		// enabled and forward is not; stepping back swaps the two.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, second);
		finished(web, second);
		Button back = (Button) shop.findViewById(R.id.button_retreat);
		Button forward = (Button) shop.findViewById(R.id.button_advance);
		assertTrue(back.isEnabled() && !forward.isEnabled());
		click(back);
		assertEquals(first, web.getUrl());
		assertTrue(!back.isEnabled() && forward.isEnabled());
		click(forward);
		assertEquals(second, web.getUrl());
		click(shop.findViewById(R.id.button_return));
		assertSame(productView, top(page));
	}

	@Test
	public void recommendationAndIntroductionTabs() {
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		// The recommendation pushes a RecommendDetailView; the back key then pops it, returning to
		// the product view for the next tap.
		click(page.findViewById(R.id.recommend_view));
		assertTrue(top(page) instanceof RecommendDetailView);
		assertEquals("金庸代表作，三联正版。", text(top(page), R.id.recommend_content));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Each tab button shows its own text in the shared content view and is disabled while its
		// tab is selected.
		click(top(page).findViewById(R.id.introduce_view));
		View tabs = top(page);
		assertTrue(tabs instanceof ProductTabView);
		assertEquals("郭靖与黄蓉的江湖奇遇，宋金对峙的乱世豪情。", text(tabs, R.id.content));
		int[] buttons = {R.id.author_btn, R.id.recommend_btn, R.id.directory_btn, R.id.introduce_btn};
		String[] contents = {"金庸，原名查良镛，武侠小说作家，著有十五部武侠小说。", "金庸代表作，三联正版。", "第一回 风雪惊变；第二回 江南七怪",
				"郭靖与黄蓉的江湖奇遇，宋金对峙的乱世豪情。"};
		for (int i = 0; i < buttons.length; i++) {
			click(tabs.findViewById(buttons[i]));
			assertEquals(contents[i], text(tabs, R.id.content));
			assertFalse(tabs.findViewById(buttons[i]).isEnabled());
		}
	}

	@Test
	public void authorsOtherBooksPageAndOpen() {
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		click(page.findViewById(R.id.author_view));
		ListView list = (ListView) top(page).findViewById(R.id.author_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// 12 books by the author less this one: 10 rows and the "more" row.
		assertEquals(11, list.getAdapter().getCount());
		// The "more" row carries no product, so getItem returns null at its position.
		assertNull(list.getAdapter().getItem(10));
		TextView more = (TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.blank_nodata);
		assertEquals("点击查看更多(1+)", more.getText().toString());
		list.performItemClick(null, 10, 10); // the "more" row's own tap opens no product
		// Loading the rest brings all 11 other books; they fill the 11 rows, so the count stays 11
		// but position 10 now holds a product.
		click(more);
		assertTrue(waitFor(() -> list.getAdapter().getItem(10) != null));
		assertEquals(11, list.getAdapter().getCount());
		Product other = (Product) list.getAdapter().getItem(3);
		assertNotEquals("射雕英雄传", other.productName);
		// Tapping a book pushes a ProductView, which fills its name from that book once loaded.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		click(null);
		View product = top(page);
		assertTrue(product instanceof ProductView);
		assertTrue(waitFor(() -> other.productName.equals(text(product, R.id.product_name))));
		assertEquals("金庸", text(product, R.id.product_author));
	}

	@Test
	public void commentsSummaryPagesAndDetail() {
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		click(page.findViewById(R.id.comment_view));
		View comments = top(page);
		ListView list = (ListView) comments.findViewById(R.id.commentlistview);
		// The shares are truncated to whole percents: 25/34 is 73.5, shown as 73, and 6/34 is
		// 17.6, shown as 17, which leaves 10 for bad.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// star_4 + star_5 = 25, star_2 + star_3 = 6 of 34; bad takes the remainder.
		assertEquals(List.of("好评（73%）", "中评（17%）", "差评（10%）"), List.of(text(comments, R.id.comment_good),
				text(comments, R.id.comment_normal), text(comments, R.id.comment_bad)));
		// 30 of the 34 comments plus the "more" row; loading the next page appends the last 4 and
		// removes the "more" row, giving 34 rows.
		assertEquals(31, list.getAdapter().getCount());
		list.performItemClick(null, 30, 30); // the "more" row's own tap opens no comment
		assertEquals("人物刻画入木三分。\n强烈推荐。", text(list.getAdapter().getView(8, null, list), R.id.comment_content));
		click(list.getAdapter().getView(30, null, list).findViewById(R.id.blank_nodata));
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 34));
		// The last comment opens a CommentDetailView showing its title, source and content.
		list.performItemClick(list.getAdapter().getView(33, null, list), 33, 33);
		click(null);
		View detail = top(page);
		assertTrue(detail instanceof CommentDetailView);
		assertEquals(List.of("经典", "评论来源： 卓越亚马逊", "读了三遍仍然喜欢。"), texts(detail));
	}

	/** Two products' comment and related views, loaded together, fill their own lists. */
	@Test
	public void viewsOfTwoProductsFillTheirOwnLists() {
		// The two products share an author but differ in ISBN, so each view has its own manager
		// for the requests.
		ProductActivity page = openByIsbn(startMain(0), "9787108100412");
		Product a = new Product(), b = new Product();
		a.isbn = "9787108100412";
		b.isbn = "9787020116539";
		a.author = b.author = "金庸";
		View[] views = {new CommentView(page, new CommentManager(a)), new CommentView(page, new CommentManager(b)),
				new RelatedProductView(page, new SearchManager(a)), new RelatedProductView(page, new SearchManager(b))};
		int[] lists = {R.id.commentlistview, R.id.commentlistview, R.id.author_listview, R.id.author_listview};
		int[] rows = {31, 5, 11, 11};
		// All four loads start before any list is checked, so responses can interleave; each list
		// must still end with its own count: 31 and 5 comment rows, and 11 related rows for each
		// product.
		for (View view : views) {
			((Loadable) view).load();
		}
		for (int i = 0; i < views.length; i++) {
			ListView list = (ListView) views[i].findViewById(lists[i]);
			int n = rows[i];
			assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n));
		}
	}

	/** A manager made without a product asks for one and reports that there is none. */
	@Test
	public void managerWithoutProductReportsNoData() {
		startMain(0);
		String[] error = new String[1];
		// A ProductDetailManager made without a product reports through onError; only that
		// callback records anything.
		new ProductDetailManager().addListener(new ProductListener() {
			public void onError(String s) {
				error[0] = s;
			}

			public void onRelatedSalesLoaded() {
			}

			public void onProductInfoLoaded() {
			}
		});
		assertTrue(waitFor(() -> error[0] != null));
	}

	@Test
	public void productFallsBackToPriceDerivedDiscountAndNoCoupon() throws Exception {
		JSONObject json = new JSONObject("{pid:'7', productName:'n', sourceName:'s', source_free:'f', price:'1500',"
				+ " productMarketPrice:'2000', cps_wap:'w', cps_web:'w', author:'a', isbn:'1', recommend:'r',"
				+ " introduction:'i', authorAbstruct:'b', contentDirectory:'c', reviewsCount:3}");
		// Without discount or coupon fields, salePrice is price 1500 / 100 = 15.0, discount is
		// 1500 / 2000 = 0.75, and the coupon fields concatenate to "", so both are empty strings,
		// not null.
		Product p = new Product(json, false, null);
		assertEquals(List.of(15.0f, 0.75f, "", 3), List.of(p.salePrice, p.discount, p.couponNumber + p.couponPassword, p.reviewsCount));
	}

	@Test
	public void commentPageCountAndShares() {
		// The pairs of count and pages imply 30 comments per page: 60 gives 2, 61 rounds up to 3
		// and 30 gives 1; more pages exist only when pages exceed 1.
		int[][] cases = {{60, 2}, {61, 3}, {30, 1}};
		for (int[] c : cases) {
			CommentManager manager = new CommentManager(new Product());
			new CommentResponseHandler(manager).onSuccess("{count:" + c[0] + ", rates:{star_2:0, star_3:0, star_4:0, star_5:0},"
					+ " list:[{comment_rate:'5', comment_title:'t', sourceId:'11', sourceName:'s',"
					+ " comment_content:'x', comment_userName:'u'}]}");
			assertEquals(c[1], manager.getPageCount());
			assertEquals(c[1] > 1, manager.isMorePages());
		}
		CommentManager manager = new CommentManager(new Product());
		// Of 3 comments, star_4 makes 1 good (33%) and star_2 makes 1 normal (33%); bad takes the
		// remainder, 34%.
		new CommentResponseHandler(manager).onSuccess("{count:3, rates:{star_2:1, star_3:0, star_4:1, star_5:0}, list:[]}");
		assertEquals(List.of("好评（33%）", "中评（33%）", "差评（34%）"), List.of(manager.getRatingSummaries()));
		// A comment without a rate is kept, and the next page can load.
		manager.loading = true;
		// Loading is set first so the handler can be seen clearing it; an empty comment_rate
		// becomes 0 while the comment itself is kept.
		new CommentResponseHandler(manager).onSuccess("{count:1, rates:{star_2:0, star_3:0, star_4:0, star_5:0},"
				+ " list:[{comment_rate:'', comment_title:'t', sourceId:'11', sourceName:'s', comment_content:'x', comment_userName:'u'}]}");
		assertEquals(List.of(0, "x", false), List.of(((Comment) manager.getComments().get(0)).rate,
				((Comment) manager.getComments().get(0)).content, manager.isLoading()));
	}
}
