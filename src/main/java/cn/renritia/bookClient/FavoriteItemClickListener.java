/*
 * Opens ProductActivity for the tapped favorite, passing the whole Product as a serializable extra
 * under the key product.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Product;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	private FavoriteActivity activity;

	FavoriteItemClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Taps are ignored while the favorites list is empty; otherwise position is used as given.
		if (this.activity.favorites.size() > 0) {
			Product product = (Product) this.activity.favorites.get(position);
			Intent i = new Intent();
			i.setClass(view.getContext(), ProductActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", product);
			i.putExtras(bundle);
			this.activity.startActivity(i);
		}
	}
}
