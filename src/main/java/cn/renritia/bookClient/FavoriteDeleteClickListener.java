/*
 * Asks for confirmation when a favorite's delete button is tapped. The product name is read from
 * the activity's favorites list at the stored position. That same position goes to
 * DeleteFavoriteListener for the positive button, and CancelDialogListener handles the negative
 * button.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.data.Product;

final class FavoriteDeleteClickListener implements android.view.View.OnClickListener {

	final FavoriteAdapter adapter;
	private final int position;
	
	FavoriteDeleteClickListener(FavoriteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		(new android.app.AlertDialog.Builder(adapter.activity)).setTitle("提示").setMessage((new StringBuilder("是否要将图书“")).append(((Product)adapter.activity.favorites.get(position)).productName).append("”从收藏夹中删除").toString()).setPositiveButton("确定", new DeleteFavoriteListener(this, position)).setNegativeButton("取消", new CancelDialogListener(this)).create().show();
	}
}
