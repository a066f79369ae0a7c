/*
 * Opens ProductActivity for a product known only by id: the tapped view's tag must be a String
 * pid, which is wrapped in a new Product with no other fields set and passed as the product extra.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.renritia.data.Product;

final class HomeProductClickListener implements View.OnClickListener {

	private HomeActivity activity;

	HomeProductClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Product product = new Product();

		String id = (String) view.getTag();

		product.pid = id;

		Intent i = new Intent();
		i.setClass(view.getContext(), ProductActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("product", product);
		i.putExtras(bundle);
		this.activity.startActivity(i);
	}

}
