/*
 * Ends the scan screen when the cancel button is clicked by finishing the BarcodeActivity held by
 * the owning ScanLayout.
 */
package cn.renritia.barcode.views;

import android.view.View;

/**
 * 取消按钮监听
 * 
 * 
 */
final class CancelClickListener implements View.OnClickListener {
  private ScanLayout owner;

  CancelClickListener(ScanLayout owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.activity.finish();
  }
}
