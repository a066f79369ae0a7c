/*
 * Shows the saved favorites list. onCreate registers the activity with MyApplication and reads all
 * favorites from FavoriteDbHelper into a Vector. It then sends an empty message to
 * FavoriteHandler, which works with the list, adapter and empty view. onResume sends another
 * message when MyApplication's favorites-changed flag is set, clearing the flag first. onDestroy
 * unregisters the activity. Pressing back twice within HotActivity.TIME_LIMIT ends the process.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Vector;

import cn.renritia.data.FavoriteDbHelper;
import cn.renritia.ui.ToastHelper;

public class FavoriteActivity extends Activity implements Runnable {
  private ToastHelper exitPrompt;
  ListView            listView;
  View      emptyView;
  FavoriteAdapter     adapter;
  /**
   * The helper is built while fields initialize, before onCreate runs.
   */
  FavoriteDbHelper    favoriteStore  = new FavoriteDbHelper(this);
  Vector              favorites      = null;
  private Context     context        = this;
  Handler             messageHandler = new FavoriteHandler(this);
  private long        lastBackPressTime  = 0;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.favorite_activity);
    MyApplication.getInstance().addActivity(this); // 向应用登记该Activity
    // 退出提示
    exitPrompt = new ToastHelper(this);
    // 读取收藏
    // The list shown comes from the favorites store, read once here. Later reloads go through the
    // handler.
    favorites = favoriteStore.getFavorites();
    listView = (ListView) this.findViewById(R.id.favoritelistview);
    // This view is set aside for the case where the favorites list is empty.
    emptyView = this.findViewById(R.id.no_fav);
    listView.setOnItemClickListener(new FavoriteItemClickListener(this));
    // The message has the default what of 0.
    Message msg = new Message();
    messageHandler.sendMessage(msg);
  }

  /**
   * 退出提示
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      long currentTime = System.currentTimeMillis();
      if ((currentTime - lastBackPressTime) > HotActivity.TIME_LIMIT) {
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
    // The flag is cleared before the reload is sent, so one change causes only one refresh.
    // onResume also runs right after onCreate, so a flag already set at launch causes a second
    // message.
    if (MyApplication.getInstance().isFavoritesChanged()) {
      MyApplication.getInstance().setFavoritesChanged(false);
      final Message msg = new Message();
      messageHandler.sendMessage(msg);
    }
  }

  @Override
  protected void onDestroy() {
    // The activity is unregistered before super.onDestroy, while the instance is still fully
    // alive.
    MyApplication.getInstance().removeActivity(this);
    super.onDestroy();
  }

  /**
   * This Runnable body is empty, so running it has no effect.
   */
  @Override
  public void run() {
  }
}
