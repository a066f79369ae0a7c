/*
 * Lets the user type an ISBN instead of scanning one. The input field accepts only numbers. The
 * cancel button uses CloseClickListener and the search button uses BarcodeConfirmListener.
 * searchByIsbn shows the LoadingIndicator and sends an ISBNSearch request, and
 * BarcodeProductCallback handles the result. The package-private fields are shared with those
 * helper classes, and touches below the input area close the soft keyboard.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Product;
import cn.renritia.image.ScreenUtil;
import cn.renritia.net.AccountApi;
import cn.renritia.ui.LoadingIndicator;
import cn.renritia.ui.ToastHelper;

/**
 * Activity:输入ISBN
 * 
 */
public class BarcodeInputActivity extends Activity {

  EditText         isbnInput;
  LoadingIndicator progressDialog;
  private Button        cancelButton;
  private Button        searchButton;
  ToastHelper           exitPrompt;
  /**
   * Other classes read and fill these fields while handling the search result.
   */
  Product                  dataStore      = new Product();
  List                     results        = new ArrayList();
  Handler                  messageHandler = new BarcodeInputHandler(this);

  /**
   * The ISBN is sent as given, with no length or format check, so an empty string goes out as an
   * empty search_key.
   */
  public final void searchByIsbn(String isbn) {
    BarcodeProductCallback cardCallback = new BarcodeProductCallback(this);
    // The progress indicator is shown before the request goes out, so the callback side must
    // dismiss it.
    progressDialog.showProgress();
    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    params.add(new BasicNameValuePair("isClient", "true"));
    params.add(new BasicNameValuePair("search_key", isbn));
    AccountApi.sendRequest("search/searcher", "ISBNSearch", AccountApi.METHOD_GET, params, cardCallback);
  }

  /**
   * 触屏检测
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    int touch = event.getPointerCount();
    // The touch position is converted to dp, so the 70 dp limit stays the same on any screen
    // density. A touch at 100 dp closes the keyboard, while one at 40 dp, inside the input area,
    // does not.
    int y = ScreenUtil.pxToDp(this, event.getY(0));
    if (touch > 0) {
      // 当前输入的坐标如果不在输入框内，隐藏键盘
      if (y > 70) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    // The event is always passed on, so closing the keyboard does not stop the tap from reaching
    // its view.
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.barcode_input_activity);
    // The LoadingIndicator is given messageHandler, the same handler the helper classes post to.
    progressDialog = new LoadingIndicator(this, messageHandler);
    exitPrompt = new ToastHelper(this);
    isbnInput = (EditText) this.findViewById(R.id.isbn_search_content);
    // TYPE_CLASS_NUMBER opens a numeric keyboard that fits ISBN digits.
    isbnInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    cancelButton = (Button) this.findViewById(R.id.barcode_cancel_button);
    searchButton = (Button) this.findViewById(R.id.barcode_search_button);
    // 按钮事件
    cancelButton.setOnClickListener(new CloseClickListener(this));
    searchButton.setOnClickListener(new BarcodeConfirmListener(this));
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
