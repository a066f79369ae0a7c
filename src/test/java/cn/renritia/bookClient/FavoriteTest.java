/*
 * Tests favourites, which live in the `fav` table of `FavoriteDbHelper`. The test adds a book from
 * the product page and checks the favourites tab reloads with it. It then opens a product from the
 * favourites list and deletes one only after the dialog is confirmed. Both tests check the
 * database itself through `stored()`, as well as what the screens show.
 */
package cn.renritia.bookClient;

import static cn.renritia.product.ProductTest.click;
import static cn.renritia.product.ProductTest.openByIsbn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.renritia.AppTestBase;
import cn.renritia.data.FavoriteDbHelper;
import cn.renritia.data.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 adding a favourite from the product page, J14 the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTestBase {

	/**
	 * Flattens each stored favourite to "pid name author source price", so a whole row compares as
	 * one string.
	 */
	private static List<String> stored() {
		List<String> rows = new ArrayList<>();
		for (Object o : new FavoriteDbHelper(RuntimeEnvironment.getApplication()).getFavorites()) {
			Product p = (Product) o;
			rows.add(p.pid + " " + p.productName + " " + p.author + " " + p.sourceName + " " + p.salePrice);
		}
		return rows;
	}

	@Test
	public void addFromProductPageReloadsFavouritesTab() {
		main app = startMain(3);
		Activity favourites = app.getCurrentActivity();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_fav).getVisibility());
		// Leaves the favourites tab for home before opening the product, so returning to tab 3
		// later tests the reload.
		tapMenuItem(app.satelliteMenu, R.drawable.index);
		ProductActivity page = openByIsbn(app, "9787108100412");
		Button fav = (Button) page.findViewById(R.id.fav_btn);
		click(fav);
		// Tapping the button must write the row at once, with the page's first offer as source and
		// price.
		assertEquals(List.of("100101 射雕英雄传 金庸 京东商城 65.2"), stored());
		assertEquals("已收藏", fav.getText().toString());
		// After adding, the button reads as already saved and can no longer be tapped, so the same
		// book is not added twice.
		assertFalse(fav.isClickable());
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("已加入收藏", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
				.getText().toString());
		tapMenuItem(app.satelliteMenu, R.drawable.fav);
		// The same activity instance is shown again, so the new row proves a reload rather than a
		// fresh screen.
		assertSame(favourites, app.getCurrentActivity());
		ListView list = (ListView) favourites.findViewById(R.id.favoritelistview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, favourites.findViewById(R.id.no_fav).getVisibility());
		// The row shows the price as "￥65.2元" and ends with the delete label.
		assertEquals(List.of("射雕英雄传", "金庸", "京东商城", "￥65.2元", "删除"), texts(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void favouritesListOpensAndDeletesAfterConfirming() {
		// Rows are written straight into `fav` in column order pid, name, author, source, price,
		// which is the order `stored()` prints.
		SQLiteDatabase db = new FavoriteDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("insert into fav values (?, ?, ?, ?, ?)", new Object[] {"100101", "射雕英雄传", "金庸", "京东商城", "65.2"});
		db.execSQL("insert into fav values (?, ?, ?, ?, ?)", new Object[] {"100113", "活着", "余华", "文轩网", "14.4"});
		db.close();
		Activity favourites = startMain(3).getCurrentActivity();
		ListView list = (ListView) favourites.findViewById(R.id.favoritelistview);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is the second inserted row, "活着", so the started page must show that book.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(favourites).getNextStartedActivity();
		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		click(null);
		// The page fills in after its request answers; three price rows show the offers have
		// loaded before the title is read.
		assertTrue(waitFor(() -> ((ViewGroup) page.findViewById(R.id.price_view)).getChildCount() == 3));
		assertEquals("活着", ((TextView) page.findViewById(R.id.product_name)).getText().toString());
		assertEquals("已收藏", ((Button) page.findViewById(R.id.fav_btn)).getText().toString());

		// The delete control in row 0 belongs to "射雕英雄传", so the dialog must name that book.
		View delete = list.getAdapter().getView(0, null, list).findViewById(R.id.fav_delete);
		click(delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要将图书“射雕英雄传”从收藏夹中删除", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and keeps both rows.
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(2, stored().size());
		click(delete);
		// Only the positive button deletes; the list adapter must drop the row as well as the
		// database.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(List.of("100113 活着 余华 文轩网 14.4"), stored());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("活着", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fav_productname))
				.getText().toString());
	}
}
