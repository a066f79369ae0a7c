/*
 * Drives the home search screen: three tabs, a keyword search, an author search, a barcode scan
 * button and a best-seller gallery. onCreate wires the views, checks the app version and registers
 * the device or logs in with a stored account. It also posts this Runnable, which sends message 0
 * to HomeHandler and requests best sellers. Helper listeners and callbacks share state through the
 * package-private fields and the static helpers. rankLoaded stops onResume from asking for best
 * sellers again, and refreshGallery rebuilds the thumbnails from productIds. Pressing back twice
 * within HotActivity.TIME_LIMIT ends the process.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.github.ignition.core.widgets.RemoteImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.renritia.account.AccountStore;
import cn.renritia.data.Product;
import cn.renritia.data.SearchParams;
import cn.renritia.image.ImageUrls;
import cn.renritia.image.ScreenUtil;
import cn.renritia.net.AccountApi;
import cn.renritia.ui.LoadingIndicator;
import cn.renritia.ui.ToastHelper;

public class HomeActivity extends Activity implements Runnable {
  LoadingIndicator   progressDialog;
  ToastHelper        exitPrompt;
  ViewAnimator       switcher;
  /**
   * Entries line up by index with tabIds, pressedDrawables and defaultDrawables in left, center,
   * right order. All four arrays must keep the same length and order.
   */
  Button[]           tabButtons         = new Button[3];
  int[]              tabIds             = { R.id.scan_button, R.id.isbn_button, R.id.author_button };
  int[]              pressedDrawables   = { R.drawable.index_buttonleft_press, R.drawable.index_buttoncenter_press,
                                         R.drawable.index_buttonright_press };
  int[]              defaultDrawables   = { R.drawable.index_buttonleft_default, R.drawable.index_buttoncenter_default,
                                         R.drawable.index_buttonright_default };
  EditText           keywordInput;
  EditText           authorInput;
  private Button     scanButton;
  private Button     keywordButton;
  private Button     authorButton;
  Product            dataStore          = new Product();
  List               items              = new ArrayList();
  /**
   * searchProducts reads every field of this object, so it must be assigned before that call.
   */
  SearchParams       searchParams;
  private ViewGroup  galleryContainer;
  boolean            rankLoaded         = false;
  /**
   * refreshGallery casts this to Vector<String>, so every element must be a String id. Each id is
   * used to build an image URL and as the view tag.
   */
  Vector             productIds;

  Handler            messageHandler     = new HomeHandler(this);
  private long       lastBackPressTime  = 0;

  // 显示进度并在后台线程中执行
  static void startTask(HomeActivity activity, String url, String fileName) {
    // The progress indicator is shown before the download thread starts, and it stays up until
    // some other code dismisses it.
    activity.progressDialog.showProgress();
    new FileDownloadThread(activity, url, fileName).start();
  }

  // 在主线程中执行
  static void postTask(HomeActivity activity, String directory, String fileName) {
    // Posting through messageHandler runs the install step on the main thread, so a background
    // download can call this safely.
    activity.messageHandler.post(new InstallApkRunnable(activity, directory, fileName));
  }

  static void markRankLoaded(HomeActivity activity) {
    // Once this is set, onResume stops requesting best sellers.
    activity.rankLoaded = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    exitPrompt = new ToastHelper(this);
    setContentView(R.layout.home_activity);
    galleryContainer = (ViewGroup) findViewById(R.id.Gallery);
    switcher = (ViewAnimator) findViewById(R.id.switcher);
    // The loop goes by tabIds.length, so tabButtons must hold at least that many slots, three
    // here.
    for (int i = 0; i < tabIds.length; i++) {
      tabButtons[i] = (Button) findViewById(tabIds[i]);
      // The tag stores the tab index as an Integer, which lets one listener class tell the tabs
      // apart.
      tabButtons[i].setTag(i);
      tabButtons[i].setOnClickListener(new TabClickListener(this));
    }
    keywordInput = (EditText) findViewById(R.id.keyword_search_content);
    authorInput = (EditText) findViewById(R.id.author_search_content);
    scanButton = (Button) this.findViewById(R.id.scan_search_button);
    keywordButton = (Button) this.findViewById(R.id.keyword_search_button);
    authorButton = (Button) this.findViewById(R.id.author_search_button);
    scanButton.setOnClickListener(new BarcodeClickListener(this));
    keywordButton.setOnClickListener(new HomeSearchListener(this));
    authorButton.setOnClickListener(new SearchButtonClickListener(this));
    productIds = new Vector();
    progressDialog = new LoadingIndicator(this, messageHandler);
    // Posted with a 1 ms delay, run executes on the main thread after onCreate returns.
    new Handler().postDelayed(this, 1);

    // 加载更新提示
    UpdateCheckCallback updateCallback = new UpdateCheckCallback(this);
    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    params.add(new BasicNameValuePair("device", AppConfig.platform));
    params.add(new BasicNameValuePair("version", AppConfig.appVersion));
    // The version check sends the platform and app version from AppConfig as a POST, and
    // UpdateCheckCallback handles the reply.
    AccountApi.sendRequest("client/version", "getVersion", AccountApi.METHOD_POST, params, updateCallback);

    // 注册设备
    AccountStore store = new AccountStore(main.instance);
    // Without stored credentials the device is registered. Otherwise the stored account logs in.
    // Both use main.instance rather than this activity.
    if (store.getCredentials() == null) {
      AccountApi.registerDevice(main.instance);
    } else {
      AccountApi.loginWithStoredAccount();
    }

    // 提交设备日志
    AccountApi.uploadDeviceLog(main.instance);
  }

  /**
   * 退出提示
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      long currentTime = System.currentTimeMillis();
      if ((currentTime - lastBackPressTime) > HotActivity.TIME_LIMIT) {
        // This uses the same double-press exit as the other screens. The first press, or any press
        // after TIME_LIMIT ms, only shows the prompt.
        this.exitPrompt.setMessage(getString(R.string.common_exit));
        this.exitPrompt.show();
        lastBackPressTime = System.currentTimeMillis();
      } else {
        this.finish();
        System.exit(0);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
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
    // run also calls loadBookSales, so at startup the best-seller request can go out from both
    // places until the reply marks rankLoaded.
    if (!rankLoaded) loadBookSales();
  }

  private void loadBookSales() {
    HomeProductsCallback hotSalesCallback = new HomeProductsCallback(this);
    List<NameValuePair> params = new ArrayList<NameValuePair>(1);
    // The best-seller GET request sends an empty parameter list.
    AccountApi.sendRequest("rank/rank", "getBookSale", AccountApi.METHOD_GET, params, hotSalesCallback);
  }

  @Override
  public void run() {
    Message msg = new Message();
    msg.what = 0;
    messageHandler.sendMessage(msg);
    loadBookSales();
  }

  public final void refreshGallery() {
    LayoutInflater mInflater = LayoutInflater.from(HomeActivity.this);
    // Old thumbnails are removed first, so calling this again replaces the gallery instead of
    // adding to it.
    galleryContainer.removeAllViews();
    for (String imgUrl : (Vector<String>) productIds) {
      // Null and empty ids are skipped and get no view.
      if (imgUrl != null && !imgUrl.equals("")) {
        RemoteImageView remoteView = (RemoteImageView) mInflater.inflate(R.layout.gallery, null);
        // Each thumbnail is 110 x 110 dp, converted to pixels for the current screen density.
        remoteView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.dpToPx(this, 110), ScreenUtil
            .dpToPx(this, 110)));
        String url = ImageUrls.buildImageUrl(imgUrl, "middle", "jpg");
        // reset runs before the tag and URL are set, so each new view starts in a cleared state.
        remoteView.reset();
        // The raw id is stored as the tag so HomeProductClickListener can tell which product was
        // tapped.
        remoteView.setTag(imgUrl);
        // If no URL can be built, the view is still added, but it loads no image and does nothing
        // when clicked.
        if (url != null) {
          remoteView.setImageUrl(url);
          remoteView.loadImage();
          remoteView.setOnClickListener(new HomeProductClickListener(this));
        }
        galleryContainer.addView(remoteView);
      }
    }
  }

  public final void searchByIsbn(String isbn) {
    HomeProductCallback cardCallback = new HomeProductCallback(this);
    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    params.add(new BasicNameValuePair("isClient", "true"));
    // Joining to "" turns a null isbn into the string "null" instead of throwing.
    params.add(new BasicNameValuePair("search_key", "" + isbn));
    progressDialog.showProgress();
    AccountApi.sendRequest("search/searcher", "ISBNSearch", AccountApi.METHOD_GET, params, cardCallback);
  }

  public final void searchProducts() {
    HomeSearchCallback hSearchCallback = new HomeSearchCallback(this);
    // page and pageSize are turned into strings by concatenation. The other four values are sent
    // exactly as held in searchParams.
    List<NameValuePair> params2 = new ArrayList<NameValuePair>(6);
    params2.add(new BasicNameValuePair("page", "" + searchParams.page));
    params2.add(new BasicNameValuePair("pageSize", searchParams.pageSize + ""));
    params2.add(new BasicNameValuePair("search_key", searchParams.searchKey));
    params2.add(new BasicNameValuePair("search_type", searchParams.searchType));
    params2.add(new BasicNameValuePair("version", searchParams.version));
    params2.add(new BasicNameValuePair("indexTag", searchParams.indexTag));
    progressDialog.showProgress();
    AccountApi.sendRequest("search/searcher", "productSearch", AccountApi.METHOD_GET, params2, hSearchCallback);
  }

  /**
   * 触屏检测
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    int touch = event.getPointerCount();
    int y = ScreenUtil.pxToDp(this, event.getY(0));
    if (touch > 0) {
      // 当前输入的坐标如果不在输入框内，隐藏键盘
      if ((y < 110 || y > 160) && getCurrentFocus() != null) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    // The event is always passed on, so normal touch handling goes on after the keyboard check.
    return super.dispatchTouchEvent(event);
  }

}
