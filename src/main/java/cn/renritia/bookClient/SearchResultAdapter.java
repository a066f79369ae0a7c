/*
 * Adapts the activity's product Vector for the result ListView and adds a trailing load-more row
 * while currentPage is below pageCount. Product rows keep a ProductViewHolder as the view tag and
 * reuse it. The load-more row is freshly inflated and untagged, so it is never reused as a product
 * row. Tapping its text starts the next page through LoadMoreClickListener.
 */
package cn.renritia.bookClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renritia.data.Product;
import cn.renritia.ui.ProductViewHolder;
import cn.renritia.image.ImageUrls;

import com.github.ignition.core.widgets.RemoteImageView;

import java.util.Vector;

public final class SearchResultAdapter extends BaseAdapter {

	/**
	 * Read for paging state, prices and strings, and LoadMoreClickListener reaches requestPage
	 * through it.
	 */
	final SearchResultActivity activity;
	private LayoutInflater inflater;
	private Vector items;

	public SearchResultAdapter(SearchResultActivity activity, Context context,
			Vector items) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		if (items != null) {
			// With 20 items on page 1 of 3 there are 21 rows, and on page 3 there are 20.
			if (activity.currentPage < activity.pageCount)
				return items.size() + 1;
			return items.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		// The load-more position and anything past the list return null.
		if (items != null && items.size() > position)
			return items.get(position);
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// The position itself is the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// The load-more row needs at least one item. With an empty list and more pages, getCount
		// still reports one row. That row takes the product branch, where items.get throws inside
		// the try and an unfilled product row is returned.
		if (items.size() > 0 && position >= items.size()
				&& activity.currentPage < activity.pageCount) {
			// 带有“更多数据”按钮的视图
			view = inflater.inflate(R.layout.blank, null);
			TextView textview = (TextView) view
					.findViewById(R.id.blank_nodata);
			textview.setText(activity.getResources().getString(
					R.string.moreData));
			textview.setOnClickListener(new LoadMoreClickListener(this));
		} else {

			ProductViewHolder holder = null;
			// 显示普通内容
			if (convertView == null || convertView.getTag() == null) {
				holder = new ProductViewHolder();
				view = inflater.inflate(R.layout.product_list_item, null);
				holder.images = new RemoteImageView[1];
				holder.images[0] = (RemoteImageView) view
						.findViewById(R.id.product_imageview);

				holder.texts = new TextView[4];
				holder.texts[0] = (TextView) view
						.findViewById(R.id.product_name);
				holder.texts[1] = (TextView) view
						.findViewById(R.id.author);
				holder.texts[2] = (TextView) view
						.findViewById(R.id.source_name);
				holder.texts[3] = (TextView) view
						.findViewById(R.id.sale_price);
				view.setTag(holder);

			} else {
				view = convertView;
				holder = (ProductViewHolder) view.getTag();
			}

			try {
				String pid = ((Product) items.get(position)).pid;
				String imageUrl = ImageUrls.buildImageUrl(pid,
						"small",
						"jpg"); // 生成Image URL
				// The image view's tag is replaced with the URL, which is separate from the holder
				// tag on the row view.
				holder.images[0].setTag(imageUrl);
				holder.images[0].reset();

				// When buildImageUrl returns null, the view is still reset but no load starts.
				if (imageUrl != null) {
					holder.images[0].setImageUrl(imageUrl);
					holder.images[0].loadImage();
				}

				holder.texts[0]
						.setText("" + ((Product) items.get(position)).productName); // 书名
				holder.texts[1]
						.setText(""
								+ ((Product) items.get(position)).author); // 作者
				holder.texts[2]
						.setText(""
								+ ((Product) items.get(position)).sourceName); // 出版社
				// Shows the currency symbol string followed by two decimals, so 12.5 becomes the
				// symbol and "12.50".
				holder.texts[3].setText(""
						+ activity.getString(R.string.currency_symbol)
						+ activity.priceFormat
								.format(((Product) items.get(position)).salePrice)); // 价格

			} catch (Exception e) {
				// A failure while filling is printed, and the row is returned as far as it got.
				e.printStackTrace();
			}
		}

		return view;
	}

	@Override
	public final void notifyDataSetChanged() {
		// Only delegates to BaseAdapter.
		super.notifyDataSetChanged();
	}
}
