/*
 * On any message, reloads favorites from favoriteStore into FavoriteActivity and shows either the
 * list or the empty view. It then creates the adapter or refreshes it with the new list.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FavoriteHandler extends Handler {
	private FavoriteActivity activity;
	
	FavoriteHandler(FavoriteActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.favorites = activity.favoriteStore.getFavorites();
		if(activity.favorites.size() > 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
		}
		// The adapter is built only on the first message; later messages swap its items and notify
		// the list.
		if(activity.adapter == null) {
			activity.adapter = new FavoriteAdapter(activity, activity, activity.favorites);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.items = activity.favorites;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
