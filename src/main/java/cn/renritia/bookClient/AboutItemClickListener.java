/*
 * Routes taps on the about list. Rows 0 and 1 open AboutDetailActivity with the row index and that
 * row's menu title. Row 2 opens SoftListActivity with the activity's item list, and other rows do
 * nothing. The intent and bundle are kept in the activity's own fields.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class AboutItemClickListener implements AdapterView.OnItemClickListener {
	private AboutActivity activity;

	AboutItemClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		default:
			break;

		case 2:
			// Row 2 does nothing while items is null or empty.
			if (activity.items != null && activity.items.size() > 0) {
				activity.intent = new Intent(activity, SoftListActivity.class);
				activity.bundle = new Bundle();
				activity.bundle.putSerializable("softwares",
						(Serializable) activity.items);
				activity.intent.putExtras(activity.bundle);
				activity.startActivity(activity.intent);
			}
			break;

		case 0:
		case 1:
			activity.intent = new Intent(activity, AboutDetailActivity.class);
			activity.bundle = new Bundle();
			// The position itself travels as "url", so row 1 sends 1.
			activity.bundle.putInt("url", position);
			activity.bundle.putString("title", activity.menuTitles[position]);
			activity.intent.putExtras(activity.bundle);
			activity.startActivity(activity.intent);
			break;
		}
	}
}
