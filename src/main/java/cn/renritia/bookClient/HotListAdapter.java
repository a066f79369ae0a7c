package cn.renritia.bookClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.ignition.core.widgets.RemoteImageView;

import java.util.Vector;

import cn.renritia.data.Product;
import cn.renritia.image.ImageUrls;
import cn.renritia.ui.ProductViewHolder;

/**
 * This is the custom adapter subclassing BaseAdapter to populate the hot list.
 *
 */
public final class HotListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private Vector items;
	
	final HotActivity activity;
	
	/**
	 * Constructor to initialize the params.
	 * @param activity the owning activity
	 * @param context context used to inflate the rows
	 * @param items the products
	 */
	public HotListAdapter(HotActivity activity, Context context, Vector items) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Returns the size of the list, plus one row for loading more while further pages exist.
	 * @return int
	 */
	public final int getCount() {
		// Null items give 0 rows. While currentPage < pageCount, one extra last row offers more
		// data. For example, 20 items on page 1 of 3 gives 21.
		return items != null ? HotActivity.currentPage < HotActivity.pageCount ? items.size() + 1 : items.size() :  0;
	}
	
	/**
	 * Returns item from the dataset for the current index.
	 * @param position
	 * @return Object the item requested.
	 */
	public final Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}
	
	/**
	 * Returns index of current item.
	 * @return long
	 */
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * Builds the view by setting up the image and text for the list row.
	 * @return View
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View bottomView = null;
		
		ProductViewHolder holder;
		
		// The load-more row is inflated fresh each time and has no tag. When it comes back as
		// convertView, a product row is inflated instead of reusing it. With no items this row is
		// never shown.
		if(items.size() > 0 && position >= items.size() && HotActivity.currentPage < HotActivity.pageCount) {
			bottomView = inflater.inflate(R.layout.blank, null);
			TextView nodata = (TextView) bottomView.findViewById(R.id.blank_nodata);
			nodata.setText(activity.getResources().getString(R.string.moreData));
			nodata.setOnClickListener(new HotLoadMoreClickListener(this));
		} else {
			if(convertView == null || convertView.getTag() == null) {
				holder = new ProductViewHolder();
				convertView = inflater.inflate(R.layout.hot_list_item, null);
				holder.images = new RemoteImageView[1];
				holder.images[0] = (RemoteImageView)convertView.findViewById(R.id.product_imageview);
				holder.texts = new TextView[5];
				holder.texts[0] = (TextView) convertView.findViewById(R.id.product_name);
				holder.texts[1] = (TextView) convertView.findViewById(R.id.author);
				holder.texts[2] = (TextView) convertView.findViewById(R.id.source_name);
				holder.texts[3] = (TextView) convertView.findViewById(R.id.sale_price);
				holder.texts[4] = (TextView) convertView.findViewById(R.id.hot_ranks);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
		    }
			try {			
				// Builds the small jpg image url from the product pid.
				String imageUrl = ImageUrls.buildImageUrl(((Product)items.get(position)).pid, "small", "jpg");
				holder.images[0].setTag(imageUrl);
				// The image is reset before loading, so a recycled row does not keep another
				// product's picture.
				holder.images[0].reset();
				if(imageUrl != null) {
					holder.images[0].setImageUrl(imageUrl);
					holder.images[0].loadImage();
				}
				// Concatenating with "" turns a null field into the text "null" rather than
				// passing null.
				holder.texts[0].setText("" + ((Product)items.get(position)).productName);
				holder.texts[1].setText("" + ((Product)items.get(position)).author);
				holder.texts[2].setText("" + ((Product)items.get(position)).sourceName);
				holder.texts[3].setText("" + activity.getString(R.string.currency_symbol) + activity.priceFormat.format(((Product)items.get(position)).salePrice));
				// Ranks are 1-based, so position 998 shows 999. From the 1000th row on, "N" is
				// shown instead.
				if( position <= 998 ) {
					holder.texts[4].setText("" + (position + 1));
				} else {
					holder.texts[4].setText("N");
				}
				// The background is set in both branches because rows are recycled. Only the top
				// three get hot_rank1.
				if(position < 3) {
					holder.texts[4].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hot_rank1));
				} else {
					holder.texts[4].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hot_rank));
				}
				bottomView = convertView;
			}catch(Exception e) {
				e.printStackTrace();
				bottomView = convertView;
			}
		}
		return bottomView;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
