/*
 * Shows the About list screen. onCreate sends message 0 to AboutHandler at once and posts this
 * Runnable to the main thread 100 ms later. run then sends the getSoftware request with
 * device=android, and AboutSoftwareCallback handles the reply. The handler, callback and item
 * listener reach this activity's package-private fields, and markLoaded lets them set dataLoaded.
 * Pressing back twice within HotActivity.TIME_LIMIT ends the process.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.renritia.net.AccountApi;
import cn.renritia.ui.ToastHelper;

public class AboutActivity extends Activity implements Runnable {
  /**
   * These are the three fixed entries of the list: usage instructions, about us and recommended
   * software.
   */
  String[]              menuTitles              = { "使用说明", "关于我们", "精品软件推荐" };
  ListView              listView;
  boolean               dataLoaded              = false;
  List                  items                   = new java.util.ArrayList();
  AboutListAdapter      adapter             = null;
  Bundle                bundle;
  private ToastHelper   exitPrompt;
  Intent                intent;
  Handler               messageHandler          = new AboutHandler(this);
  private long          lastBackPressTime       = 0;

  /**
   * Static so helper classes can set dataLoaded through a reference to this activity.
   */
  static void markLoaded(AboutActivity activity) {
    activity.dataLoaded = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    // 退出提示
    exitPrompt = new ToastHelper(this);
    listView = (ListView) this.findViewById(R.id.about_list_view);
    listView.setOnItemClickListener(new AboutItemClickListener(this));
    Message msg = new Message();
    msg.what = 0;
    messageHandler.sendMessage(msg);
    // The Handler is created on the main thread, so run executes there after 100 ms, not on a
    // background thread.
    new Handler().postDelayed(this, 100);
  }

  /**
   * 退出提示
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      long currentTime = System.currentTimeMillis();
      // lastBackPressTime starts at 0, so the first press always shows the prompt. A second press
      // within TIME_LIMIT ms takes the exit branch.
      if ((currentTime - lastBackPressTime) > HotActivity.TIME_LIMIT) {
        this.exitPrompt.setMessage(getString(R.string.common_exit));
        this.exitPrompt.show();
        lastBackPressTime = System.currentTimeMillis();
      } else {
        this.finish();
        // System.exit(0) ends the whole process, not just this activity.
        System.exit(0);

      }
      // Returning true consumes the back press, so the default back handling does not run.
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
  }

  @Override
  public void run() {
    AboutSoftwareCallback callback = new AboutSoftwareCallback(this);
    List<NameValuePair> params = new ArrayList<NameValuePair>(1);
    params.add(new BasicNameValuePair("device", "android"));
    // The callback handles the reply for this GET request.
    AccountApi.sendRequest("software/software", "getSoftware", AccountApi.METHOD_GET, params, callback);
  }
}
