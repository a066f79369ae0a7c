/*
 * Binds favorite products from a Vector into list rows. getView inflates a row once and caches its
 * image, four text views and delete button in a ProductViewHolder kept as the view's tag. Each
 * later bind reuses the holder and fills it for position i. The delete button gets a
 * FavoriteDeleteClickListener holding this adapter and the position, and that listener reads
 * activity to build its dialog.
 */
package cn.renritia.bookClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.github.ignition.core.widgets.RemoteImageView;

import java.util.Vector;

import cn.renritia.data.Product;
import cn.renritia.image.ImageUrls;
import cn.renritia.ui.ProductViewHolder;

public final class FavoriteAdapter extends BaseAdapter {

	final FavoriteActivity activity;
	private LayoutInflater inflater;
	/**
	 * The Vector passed in is stored as is, not copied, so edits made to it elsewhere show up
	 * after notifyDataSetChanged.
	 */
	Vector items;
	
	public FavoriteAdapter(FavoriteActivity favoriteactivity, Context context, Vector vector) {
		super();
		activity = favoriteactivity;
		inflater = LayoutInflater.from(context);
		items = vector;
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	@Override
	public final Object getItem(int i) {
		return i > items.size() ? null : items.get(i);
	}
	@Override
	public final long getItemId(int i) {
		return i;
	}
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		ProductViewHolder holder;
		
		// A row that is new or has no holder tag is inflated anew. Otherwise its tagged holder is
		// reused and the findViewById lookups are skipped.
		if(null == view || null ==view.getTag()) {
			holder = new ProductViewHolder();
			view = inflater.inflate(R.layout.fav_list_item, null);
			holder.images = new RemoteImageView[1];
			holder.images[0] = (RemoteImageView)view.findViewById(R.id.fav_imageview);
			
			holder.texts = new TextView[4];
			holder.texts[0] = (TextView)view.findViewById(R.id.fav_productname);
			holder.texts[1] = (TextView)view.findViewById(R.id.fav_author);
			holder.texts[2] = (TextView)view.findViewById(R.id.fav_source_name);
			holder.texts[3] = (TextView)view.findViewById(R.id.fav_saleprice);
			
			holder.buttons = new Button[1];
			holder.buttons[0] = (Button)view.findViewById(R.id.fav_delete);
			view.setTag(holder);
		} else {
			holder = (ProductViewHolder)view.getTag();
		}
		try {
			String url = ImageUrls.buildImageUrl(((Product)items.get(i)).pid, "small", "jpg");
			holder.images[0].setTag(url);
			// reset runs on every bind, before the URL check, while loading starts only when a URL
			// was built.
			holder.images[0].reset();
			if (url != null) {
				holder.images[0].setImageUrl(url);
				holder.images[0].loadImage();
			}
			// A new listener on each bind captures the current i and replaces the one that a
			// recycled button held for its old position.
			holder.buttons[0].setOnClickListener(new FavoriteDeleteClickListener(this, i));
			holder.texts[0].setText(((Product) items.get(i)).productName);
			holder.texts[1].setText(((Product) items.get(i)).author);
			holder.texts[2].setText(((Product) items.get(i)).sourceName);
			// The price text is the currency symbol, then salePrice, then the currency unit; a
			// price of 25 reads as symbol + "25" + unit.
			holder.texts[3].setText((new StringBuilder(String.valueOf(
					activity.getString(R.string.currency_symbol)))).append(((Product) items.get(i)).salePrice).append(activity.getString(R.string.currency)).toString());

		} catch (Exception e) {
			// Any failure while binding is printed, and the row is returned with whatever was set
			// before it.
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
