/*
 * Wraps a SQLite database named "lig" at version 1, with a single table fav keyed by pid.
 * getFavorites builds a Product from every row, setting only pid, name, source, price and author.
 * isFavorite checks whether a pid has a row. Each of these reads opens the database and closes it
 * before returning.
 */
package cn.renritia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public final class FavoriteDbHelper extends SQLiteOpenHelper {
	public FavoriteDbHelper(Context context) {
		super(context, "lig", null, 1);
	}

	public final Vector getFavorites() {
		Vector favorites = new Vector();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"Select * from fav", null);

		Product product;
		while (true) {
			// The loop ends only when the cursor runs out, and cursor and database are closed
			// right there.
			if (!cursor.moveToNext()) {
				cursor.close();
				db.close();
				return favorites;
			}
			product = new Product();
			product.pid = cursor.getString(cursor
					.getColumnIndex("pid"));
			product.productName = cursor.getString(cursor
					.getColumnIndex("productName"));
			product.sourceName = cursor.getString(cursor
					.getColumnIndex("sourceName"));
			product.salePrice = cursor.getFloat(cursor
					.getColumnIndex("salePrice"));
			product.author = cursor.getString(cursor
					.getColumnIndex("author"));
			favorites.add(product);
		}

	}

	public final boolean isFavorite(String pid) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"Select * from fav where pid = ?",
				new String[] { pid });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		// pid is the primary key, so count can only be 0 or 1.
		return count > 0;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE if not exists fav (pid text not null PRIMARY KEY , productName text not null , author text not null , sourceName text not null , salePrice text not null)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}
}
