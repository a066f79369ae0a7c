/*
 * Shows a web page for one About entry. onCreate reads the int "url", the "title" string and an
 * optional "softwareUrl" from the intent extras and sets the title. It then sends message 0 to
 * AboutDetailHandler, which works from the urlType and softwareUrl fields set here.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutDetailActivity extends Activity {
  WebView  webView;
  int      urlType       = 0;
  String   softwareUrl   = null;

  private Handler messageHandler = new AboutDetailHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_detail_activity);
    webView = (WebView) this.findViewById(R.id.webview);
    webView.setWebChromeClient(new ProgressWebChromeClient(this));
    // If the intent has no extras, bundle is null and the exception is caught here. urlType then
    // stays 0, softwareUrl stays null, and the message below is still sent.
    try {
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      urlType = bundle.getInt("url");
      ((TextView) this.findViewById(R.id.title)).setText(bundle.getString("title"));
      // softwareUrl changes only when that extra is present, so otherwise it keeps its null
      // default.
      if (bundle.getString("softwareUrl") != null) {
        softwareUrl = bundle.getString("softwareUrl");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Message msg = new Message();
    msg.what = 0;
    messageHandler.sendMessage(msg);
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
}
