/*
 * Moves from the scan screen to manual ISBN entry. A click starts BarcodeInputActivity from the
 * owner's activity, then finishes that activity, so it leaves the back stack.
 */
package cn.renritia.barcode.views;

import android.content.Intent;
import android.view.View;

import cn.renritia.bookClient.BarcodeInputActivity;

/**
 * 点击输入按钮事件
 * 
 * 
 */
final class InputClickListener implements View.OnClickListener {
  private ScanLayout owner;

  InputClickListener(ScanLayout owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent();
    // The owner's activity is the context for the explicit intent.
    intent.setClass(owner.activity, BarcodeInputActivity.class);
    owner.activity.startActivity(intent);
    owner.activity.finish();
  }
}
