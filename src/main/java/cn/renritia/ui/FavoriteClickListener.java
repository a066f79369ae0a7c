/*
 * Acts only once the host ProductView has loaded. It then writes one row to the fav table,
 * disables the button, shows a toast and sets the application-wide favorites-changed flag.
 */
package cn.renritia.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;

/**
 * Stores the shown product in the favourites table and marks the button as stored.
 */
final class FavoriteClickListener implements View.OnClickListener {
	private ProductView host;

	FavoriteClickListener(ProductView host) {
		this.host = host;
	}

	@Override
	public final void onClick(View view) {
		if (this.host.loaded) {
			ContentValues values = new ContentValues();
			values.put("pid", host.product.pid);
			values.put("productName", host.product.productName);
			values.put("author", host.product.author);
			values.put("sourceName", host.product.sourceName);
			// The price is stored as its string form, produced by concatenation with an empty
			// string.
			values.put("salePrice", "" + host.product.salePrice);
			// A writable database is opened and closed again on every click.
			SQLiteDatabase db = host.favorites.getWritableDatabase();
			db.insert("fav", null, values);
			db.close();
			host.favButton.setText("已收藏");
			// Once the button is unclickable, this button cannot insert the same product a second
			// time.
			host.favButton.setClickable(false);
			host.toast.setMessage(host.getResources().getString(
					R.string.product_add_fav_ok));
			host.toast.show();
			// FavoriteActivity.onResume reloads its list on this flag.
			MyApplication.getInstance().setFavoritesChanged(true);
		}
	}
}
