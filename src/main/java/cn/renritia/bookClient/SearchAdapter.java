/*
 * Shows search categories as rows, each either one selectable top-level label or child labels side
 * by side, followed by one footer row. Tapping a label hands its Category, kept as the view tag,
 * to a CategoryClickListener that searches through the owning activity, which is why that field is
 * package-visible.
 */
package cn.renritia.bookClient;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renritia.data.Category;
import cn.renritia.ui.ProductViewHolder;

import java.util.Vector;

public final class SearchAdapter extends BaseAdapter {

	final SearchActivity activity;

	private LayoutInflater inflater;
	private Vector items;

	public SearchAdapter(SearchActivity activity, Context context, Vector items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		// One more than the item count, for the footer; a null list yields just the footer. For
		// example 3 categories give 4 rows: positions 0 to 2 for categories and 3 for the footer.
		return items != null ? items.size() + 1 : 1;
	}

	public final Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		// The footer is inflated fresh each time and carries no tag, so a recycled footer is
		// re-inflated rather than used as a category row.
		if (position >= items.size()) {
			convertView = inflater.inflate(R.layout.null_bottom, null);
		}
		else {

			Category category = (Category) items.get(position);

			ProductViewHolder holder;

			if (convertView == null || convertView.getTag() == null) {
				holder = new ProductViewHolder();

				convertView = inflater.inflate(R.layout.cat_list_item, null);

				// Slots 0 to 3 hold labels; slots 4 and 5 are divider lines, one shown per row
				// style.
				holder.texts = new TextView[6];

				holder.texts[0] = (TextView) convertView.findViewById(R.id.catText0);
				holder.texts[1] = (TextView) convertView.findViewById(R.id.catText1);
				holder.texts[2] = (TextView) convertView.findViewById(R.id.catText2);
				holder.texts[3] = (TextView) convertView.findViewById(R.id.catText3);
				holder.texts[4] = (TextView) convertView.findViewById(R.id.cate_line);
				holder.texts[5] = (TextView) convertView.findViewById(R.id.cate2_line);

				convertView.setTag(holder);
			}
			else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			try {
				// A recycled row may still show another category's labels, listeners and tags, so
				// all four label slots are reset first.
				for (int i = 0; i < 4; i++) {
					holder.texts[i].setText("");
					holder.texts[i].setOnClickListener(null);
					holder.texts[i].setTag(null);
				}

				// One listener serves every label in the row, since it reads the category from the
				// tapped view's tag.
				CategoryClickListener listener = new CategoryClickListener(this);

				if (category.selectable) {
					holder.texts[0].setText(category.label);
					holder.texts[0].setTextSize(16);
					holder
							.texts[0]
							.setTextColor(convertView.getResources().getColorStateList(R.color.cate_sel));
					holder.texts[0].setGravity(Gravity.BOTTOM);
					holder.texts[0].setOnClickListener(listener);
					holder.texts[0].setTag(category);

					holder.texts[4].setVisibility(View.VISIBLE);
					holder.texts[5].setVisibility(View.GONE);
				}
				else {
					// Children fill slots from 0 upward in order; slots past the child count stay
					// blank from the reset.
					for (int i = 0; i < category.children.size(); i++) {
						holder.texts[i].setTextSize(14);

						holder.texts[i].setTextColor(convertView.getResources().getColorStateList(
								R.color.cate2_sel));
						holder.texts[i].setGravity(Gravity.CENTER_VERTICAL);

						holder.texts[i].setText(((Category) category.children.get(i)).label);
						holder.texts[i].setOnClickListener(listener);
						holder.texts[i].setTag(category.children.get(i));
					}

					holder.texts[4].setVisibility(View.GONE);
					holder.texts[5].setVisibility(View.VISIBLE);
				}
			}
			catch (Exception ex) {
				// A binding failure is printed and the partly bound row is still returned.
				ex.printStackTrace();
			}
		}

		return convertView;
	}

	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
