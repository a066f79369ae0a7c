/*
 * Confirms deletion of one favorite from a dialog: it looks up the product at the stored position,
 * deletes its row from the fav table by pid when the store reports it as a favorite, then posts an
 * empty message so the activity can refresh.
 */
package cn.renritia.bookClient;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import cn.renritia.data.FavoriteDbHelper;
import cn.renritia.data.Product;

final class DeleteFavoriteListener implements DialogInterface.OnClickListener {

	private FavoriteDeleteClickListener owner;
	private final int position;

	DeleteFavoriteListener(FavoriteDeleteClickListener owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Product product = (Product) this.owner.adapter.activity.favorites.get(position);

		String pid = product.pid;

		FavoriteDbHelper favoriteDbHelper = this.owner.adapter.activity.favoriteStore;

		if (favoriteDbHelper.isFavorite(pid)) {
			SQLiteDatabase database = favoriteDbHelper.getWritableDatabase();
			database.delete("fav", "pid=?", new String[] { pid });
			database.close();
		}

		// The message is sent even when no row was deleted.
		Message msg = new Message();
		this.owner.adapter.activity.messageHandler.sendMessage(msg);
	}

}
