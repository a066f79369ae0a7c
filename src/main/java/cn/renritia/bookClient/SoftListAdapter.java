package cn.renritia.bookClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.ignition.core.widgets.RemoteImageView;

import java.util.List;

import cn.renritia.data.Detail;
import cn.renritia.ui.ProductViewHolder;

/**
 * This is the custom adapter subclassing BaseAdapter to populate the
 * software list.
 * 
 */
public final class SoftListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private String selectedUrl = null;
	private SoftListActivity activity;

	/**
	 * Constructor to initialize the params.
	 * 
	 * @param a
	 *            the owning activity
	 * @param context
	 *            context used to inflate the rows
	 * @param items
	 *            the software entries
	 */
	public SoftListAdapter(SoftListActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Returns the size of the list.
	 * 
	 * @return int
	 */
	public final int getCount() {
		// Unlike getItem, items must not be null here.
		return items.size();
	}

	/**
	 * Returns item from the dataset for the current index.
	 * 
	 * @param position
	 * @return Object the item requested.
	 */
	public final Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	/**
	 * Returns index of current item.
	 * 
	 * @return long
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Builds the view by setting up the image and text for the list row.
	 * 
	 * @return View
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
	    ProductViewHolder holder;
	    // A recycled row is reused only if it carries a holder. Otherwise a new row is inflated
	    // and its views are cached in the tag.
	    if (convertView == null || convertView.getTag() == null) {
		    convertView = inflater.inflate(R.layout.soft_list_item, null);
			holder = new ProductViewHolder();
			holder.images = new RemoteImageView[1];
			holder.images[0] = (RemoteImageView)convertView.findViewById(R.id.software_imageview);
			holder.texts = new TextView[2];
			holder.texts[0] = (TextView) convertView.findViewById(R.id.software_name);
			holder.texts[1] = (TextView) convertView.findViewById(R.id.software_detail);
			convertView.setTag(holder);
	    } else {
	    	holder = (ProductViewHolder) convertView.getTag();
	    }
		holder.texts[0].setText(((Detail)items.get(position)).name);
		holder.texts[1].setText(((Detail)items.get(position)).details);
		String softwareUrl = ((Detail)items.get(position)).imageUrl;
		holder.images[0].setTag(softwareUrl);
		// The image is reset before any new load, so a recycled row does not keep the previous
		// entry's picture.
		holder.images[0].reset();
		// With a null url the view is only reset and nothing is loaded.
		if(softwareUrl != null) {
			holder.images[0].setImageUrl(softwareUrl);
			holder.images[0].loadImage();
		}
		return convertView;
	}
}
