/*
 * Backs a list of plain text rows drawn from a fixed string array, one TextView per row, reusing
 * inflated rows through a ProductViewHolder kept as the view tag. The row count depends on the
 * owning activity's dataLoaded flag, so the last string stays hidden until that flag is true and
 * the list is redrawn.
 */
package cn.renritia.bookClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renritia.ui.ProductViewHolder;

public final class AboutListAdapter extends BaseAdapter {

	private AboutActivity activity;

	private LayoutInflater inflater;
	private String[] items;
	private String headerText = null;

	public AboutListAdapter(AboutActivity activity, Context context, String[] items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		// Until the activity reports its data loaded, the last array entry is left out; for
		// example 5 strings show 4 rows.
		return !activity.dataLoaded ? items.length - 1 : items.length;

	}
	public final Object getItem(int position) {
		return items != null && items.length > position ? items[position] : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		ProductViewHolder holder;

		// A recycled view without a tag is inflated anew, so the holder cast below never sees
		// null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.about_list_item, null);

			holder = new ProductViewHolder();

			holder.texts = new TextView[1];
			holder.texts[0] = (TextView) convertView.findViewById(R.id.more_title);

			convertView.setTag(holder);
		}
		else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		holder.texts[0].setText(items[position]);

		return convertView;
	}
}
