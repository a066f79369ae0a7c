/*
 * getCount and getItem treat a null vector as empty, which yields zero cells. getView fills each
 * cell from its Option, whether the cell is newly inflated or recycled.
 */
package cn.renritia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renritia.bookClient.R;
import cn.renritia.data.Option;

import java.util.Vector;

/**
 * The category row: one cell per Option, showing its title, or its value when the title is empty.
 * The enabled Option is the selected one.
 */
public final class FooterListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Vector items;

	public FooterListAdapter(Context context, Vector items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused without changes, so its text and selected state are set on
		// every call to replace values from an earlier option.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.footer_list_item, null);
		}
		Option option = (Option) items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Both a null title and an empty title fall back to the value: title "" with value "A"
		// shows "A".
		title.setText(option.title == null || option.title.equals("") ? option.value
				: option.title);
		// The option's enabled flag becomes the text view's selected state.
		title.setSelected(option.enabled);
		return convertView;
	}
}
