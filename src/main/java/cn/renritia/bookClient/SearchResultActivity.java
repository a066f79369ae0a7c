/*
 * Shows a paged product list for a search handed over by intent, with a sort dialog and a
 * horizontal category row. onCreate builds the views and posts run(), which reads the search
 * parameters and first-page JSON from the extras, sets the title, parses the page and sends
 * message 0 to a SearchResultHandler. Later pages go out through requestPage with a
 * SearchResultActivityCallback. parseProducts appends products, rebuilds the category row by
 * search type, and recomputes pageCount and hasMore from the hit count. The handler is made in the
 * constructor, so it exists before onCreate hands it to the LoadingIndicator.
 */
package cn.renritia.bookClient;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ext.SatelliteMenu;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.renritia.data.Option;
import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

import com.devsmart.android.ui.HorizontalListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果页：展示商品列表，支持分页加载、排序和分类筛选。
 */
public class SearchResultActivity extends LigActivity implements Runnable {

	/**
	 * The what code run() sends after parsing the first page.
	 */
	private static final int ONLY_PRODUCTS = 0;

	/**
	 * Two-decimal price format, so 12.5 prints as "12.50". SearchResultAdapter uses it for the
	 * price column.
	 */
	DecimalFormat priceFormat;
	private View rootView;
	/**
	 * Products of all loaded pages in arrival order, and parseProducts only appends to it.
	 */
	Vector products = null;
	/**
	 * Options for the category row. onCreate seeds it, and parseProducts clears and refills it
	 * depending on the search type.
	 */
	Vector categories = null;

	cn.renritia.ui.ProductView productView;
	cn.renritia.ui.LoadingIndicator loadingHelper;
	cn.renritia.ui.FooterListAdapter categoryAdapter;
	ListView resultListView;
	HorizontalListView categoryListView;

	View nameListContainer;
	AlertDialog sortDialog;
	private SortOptionListener sortChoiceListener;
	cn.renritia.data.SearchParams searchParams; // 搜索参数
	private String resultJson; // 搜索结果的json字符串
	private int totalHits = 0;
	/**
	 * Total pages computed from hits in parseProducts. SearchResultAdapter shows its load-more row
	 * while currentPage is below this.
	 */
	int pageCount = 1;
	/**
	 * Set by pauseLoading and cleared by hideProgressDialog.
	 */
	boolean pendingRefresh = false;
	cn.renritia.product.ProductDetailManager detailManager;

	/**
	 * Assigned in the constructor through initializeHandler, so onCreate can pass it to
	 * LoadingIndicator.
	 */
	Handler handler;
	Product currentProduct;
	/**
	 * 1-based page number sent by requestPage. LoadMoreClickListener raises it before each
	 * request.
	 */
	int currentPage = 1;

	// 首次加载时需要重建分类列表
	private boolean firstLoad;
	// 是否正在展示三级分类列表
	boolean showingSubCategories;
	/**
	 * True from requestPage until hideProgressDialog.
	 */
	boolean loading;
	/**
	 * Set by parseProducts to whether pageCount exceeds currentPage.
	 */
	boolean hasMore;
	Button sortButton;
	private SatelliteMenu satelliteMenu = null;

	SearchResultAdapter adapter = null;
	// 排序选项
	String[] sortLabels = { "默认排序", "热门排序", "新品排序", "高价排序", "低价排序" };
	/**
	 * Matches sortLabels by index. The first value is empty, like sortOrder's start value, so
	 * requestPage sends an empty sort until sortOrder changes.
	 */
	String[] sortValues = { "", "hot", "time", "desc", "asc" };
	String sortOrder = "";
	private TextView titleView;

	/**
	 * Sets defaults and creates the sort listener and handler before any lifecycle callback runs.
	 */
	public SearchResultActivity() {
		priceFormat = new DecimalFormat("#0.00");
		categories = null;
		products = null;

		sortChoiceListener = new SortOptionListener(this);
		loading = false;
		hasMore = false;
		showingSubCategories = false;
		initializeHandler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(
				R.layout.search_result_view, null);
		MyApplication.getInstance().addActivity(this);

		loadingHelper = new cn.renritia.ui.LoadingIndicator(this, handler);
		resultListView = (ListView) rootView.findViewById(R.id.result_listview);

		// Row children don't take focus, so taps reach the list's item click listener.
		resultListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		resultListView.setFocusable(true);
		resultListView.setDrawingCacheEnabled(true);
		resultListView.setDrawingCacheQuality(ListView.DRAWING_CACHE_QUALITY_HIGH);

		products = new Vector();
		categories = new Vector();
		// Seeds the row with one option before any parse, and parseProducts may clear and rebuild
		// it.
		categories.add(new Option("", "全部"));

		nameListContainer = rootView.findViewById(R.id.nameListView);
		categoryListView = (HorizontalListView) rootView
				.findViewById(R.id.nameList);

		// Single-choice dialog over sortLabels with the first label checked. Picks go to
		// sortChoiceListener.
		sortDialog = new AlertDialog.Builder(this)
				.setTitle("排序")
				.setSingleChoiceItems(sortLabels, 0, sortChoiceListener)
				.create();

		sortButton = (Button) rootView.findViewById(R.id.sort);
		sortButton.setOnClickListener(new SearchResultClickListener(this));
		resultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
		resultListView.setOnScrollListener(new SearchResultScrollListener(this));
		categoryListView.setOnItemClickListener(new SearchResultCategoryListener(this));

		// firstLoad lets category searches build their row only on the first parse. run() is
		// posted on a new Handler with a 1 ms delay, so it executes after onCreate has returned.
		firstLoad = true;
		new Handler().postDelayed(this, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.l.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.l.a(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setRootView(rootView);
	}

	/**
	 * Non-empty searchKey takes priority over searchType; within each branch, attr3 equal to "cate3"
	 * wins over attr2 equal to "cate2". Anything else gives NONE.
	 */
	public static SearchType resolveSearchType(cn.renritia.data.SearchParams params) {
		// For example, searchKey "java" with attr2 "cate2" and an empty attr3 gives KEY_CATE. With
		// no searchKey, a searchType of "cate" and an empty attr3 give CATE.
		if (params.searchKey != null && !params.searchKey.equals("")) {
			// 文本查询
			if (params.attr3 != null && params.attr3.equals("cate3")) { 
				// 子分类查询
				return SearchType.KEY_CATE3;
			} else if (params.attr2 != null && params.attr2.equals("cate2")) { 
				// 1,2级分类查询
				return SearchType.KEY_CATE; 
			} else {
				// 无任何类别树查询
				return SearchType.KEY; 
			}
		} else if (params.searchType != null && params.searchType.equals("cate")) { 
			// 普通分类查询
			if (params.attr3 != null && params.attr3.equals("cate3")) { 
				// 子分类查询
				return SearchType.CATE3;
			} else {
				// 主分类查询
				return SearchType.CATE; 
			}
		} else {
			return SearchType.NONE;
		}
	}

	/**
	 * Clears both loading flags together with hiding the indicator.
	 */
	public final void hideProgressDialog() {
		loading = false;
		pendingRefresh = false;
		loadingHelper.hideProgress();
	}

	public final void pauseLoading() {
		pendingRefresh = true;
	}

	/**
	 * 按当前参数请求一页搜索结果
	 */
	public final void requestPage() {
		// Builds GET parameters from searchParams plus this activity's currentPage and sortOrder.
		// Each key/indexTag or attr/value pair is added only when its key or attr is non-empty.
		// For example, page 2 with a searchKey and attr2 "cate2" sends page, pageSize, version,
		// sort, search_type, search_key, indexTag, attr2 and value2.
		SearchResultActivityCallback callback = new SearchResultActivityCallback(this);
		// Set before sending, so it reads true for as long as the request is out.
		loading = true;
		loadingHelper.showProgress();

		cn.renritia.data.SearchParams params = searchParams;
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("page", "" + currentPage));
		list.add(new BasicNameValuePair("pageSize", params.pageSize + ""));
		list.add(new BasicNameValuePair("version", params.version));
		list.add(new BasicNameValuePair("sort", sortOrder));
		list.add(new BasicNameValuePair("search_type", params.searchType));
		if (params.searchKey != null && !params.searchKey.equals("")) {
			list.add(new BasicNameValuePair("search_key", params.searchKey));
			list.add(new BasicNameValuePair("indexTag", params.indexTag));
		}
		if (params.attr1 != null && !params.attr1.equals("")) {
			list.add(new BasicNameValuePair("attr1", params.attr1));
			list.add(new BasicNameValuePair("value1", params.value1));
		}
		if (params.attr2 != null && !params.attr2.equals("")) {
			list.add(new BasicNameValuePair("attr2", params.attr2));
			list.add(new BasicNameValuePair("value2", params.value2));
		}
		if (params.attr3 != null && !params.attr3.equals("")) {
			list.add(new BasicNameValuePair("attr3", params.attr3));
			list.add(new BasicNameValuePair("value3", params.value3));
		}
		AccountApi.sendRequest("search/searcher", "productSearch",
				AccountApi.METHOD_GET, list, callback);
	}

	/**
	 * Parses the products and categories.
	 * 
	 * @param json
	 *		搜索结果的json字符串
	 * @return true, if successful
	 */
	public final boolean parseProducts(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Ceiling of hits divided by pageSize. With 20 per page, 45 hits give (45 - 5) / 20 +
			// 1 = 3, 40 hits give 2, and 0 hits give 0. A pageSize of 0 throws here, and the
			// method returns false.
			totalHits = jsonObject.getInt("hits");
			pageCount = (totalHits % searchParams.pageSize) > 0? 
					(totalHits - totalHits % searchParams.pageSize)/ searchParams.pageSize + 1
					: totalHits / searchParams.pageSize;
			// With 3 pages, page 2 gives true and page 3 gives false.
			hasMore = pageCount > currentPage;
			JSONArray productsArray = jsonObject.getJSONArray("products");
			JSONArray categoriesArray = null;

			SearchType searchType = resolveSearchType(searchParams);

			switch (searchType) {
			case CATE:
				// Only the first parse makes the row "全部" plus the response's cate3 entries, and
				// later pages keep that row.
				if (firstLoad) {
					categories.clear();
					categories.add(new Option("全部", "", SearchType.CATE, true));
					categoriesArray = jsonObject.getJSONArray("cate3");
					firstLoad = false;
				}

				break;

			case CATE3:
				// The first parse leaves only the "全部" option, with no sub-category entries.
				if (firstLoad) {
					categories.clear();
					categories.add(new Option("全部", "", SearchType.CATE, true));
					firstLoad = false;
				}
				break;

			case KEY:
				// Every parse rebuilds the row from cate2, and its entries are tagged KEY_CATE
				// instead of KEY.
				categories.clear();
				categories.add(new Option("全部", "", SearchType.KEY, true));
				categoriesArray = jsonObject.getJSONArray("cate2");
				searchType = SearchType.KEY_CATE;

				break;

			case KEY_CATE:
				// A missing cate3 key throws at this line, so none of this page's products are
				// added and false is returned. The same holds for cate2 under KEY.
				categoriesArray = jsonObject.getJSONArray("cate3");
				// The row is replaced only when more than one sub-category comes back. Otherwise
				// the current row stays as it is and showingSubCategories is unchanged.
				if (categoriesArray != null && categoriesArray.length() > 1) {
					categories.clear();
					categories.add(new Option("返回", "", SearchType.KEY, false));
					// Added entries are tagged KEY_CATE3, after a leading "返回" option tagged KEY.
					// KEY_CATE3 and NONE have no case, so they leave the row untouched.
					searchType = SearchType.KEY_CATE3;
					showingSubCategories = true;
				} else {
					categoriesArray = null;
				}
				break;
			}

			if (categoriesArray != null) {
				int length = categoriesArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = categoriesArray.getJSONObject(i);
					// Each entry shows cateName with its num count turned into a string, tagged
					// with the possibly changed searchType.
					String count = "" + jsonObj.getInt("num");
					String cateName = jsonObj.getString("cateName");
					categories.add(new Option(cateName, count, searchType));
				}
			}

			if (productsArray != null) {
				int length = productsArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = productsArray.getJSONObject(i);
					Product item = new Product();
					item.pid = object.getString("pid");
					item.productName = object.getString("productName");
					item.author = object.getString("author");
					item.isbn = object.getString("barcode");
					item.sourceName = object.getString("sourceName");
					// Prices arrive in hundredths, so "1250" becomes 12.5f and is shown as 12.50.
					item.salePrice = Float.parseFloat(object
							.getString("salePrice")) / 100f;
					// If a later item fails, the items of this page already added stay in products
					// and the method returns false.
					products.add(item);
				}

				return true;
			}

		} catch (Exception e) {

		}
		// Reached when the JSON can't be read or any required key is missing, and the exception is
		// swallowed.
		return false;
	}
	
	// 读取传入的搜索参数和首页结果并解析
	@Override
	public void run() {
		Intent intent = getIntent();

		try {
			// A missing extras bundle, a missing entry or a failed cast jumps to the fallback:
			// empty SearchParams and "" as JSON. Parsing "" then fails.
			searchParams = (cn.renritia.data.SearchParams)  intent.getExtras().getSerializable("sentData");
			titleView = (TextView) rootView.findViewById(R.id.result_title);

			// Title order: searchKey first, then value2 only when value3 is empty, otherwise value3.
			// With none of them set, the title is left alone.
			if (searchParams.searchKey != null && !searchParams.searchKey.equals("")) {
				titleView.setText("“" + searchParams.searchKey + "”");
			} else if (searchParams.value2 != null && !searchParams.value2.equals("")
					&& (searchParams.value3 == null || searchParams.value3.equals(""))) {
				titleView.setText("“" + searchParams.value2 + "”");
			} else if (searchParams.value3 != null && !searchParams.value3.equals("")) {
				titleView.setText("“" + searchParams.value3 + "”");
			}

			resultJson = (String) intent.getExtras().getSerializable("getData");

		} catch (Exception e) {
			searchParams = new cn.renritia.data.SearchParams();
			resultJson = "";
		}

		parseProducts(resultJson);
		Message message = new Message();
		message.what = ONLY_PRODUCTS; // 表明第一页加载的是Products
		// Sent whether or not parsing succeeded, so the handler always gets one first-page signal.
		handler.sendMessage(message);
	}

	void initializeHandler() {
		// Runs from the constructor, before onCreate.
		handler = new SearchResultHandler(this);
	}
}
