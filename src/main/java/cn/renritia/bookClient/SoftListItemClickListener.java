/*
 * Opens AboutDetailActivity for the clicked software entry, passing its url as the softwareUrl
 * extra. CLEAR_TOP removes activities above an existing AboutDetailActivity in the task.
 */
package cn.renritia.bookClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Detail;

final class SoftListItemClickListener implements AdapterView.OnItemClickListener {
	private SoftListActivity activity;
	
	SoftListItemClickListener(SoftListActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Clicks are ignored while softwares is empty, and position indexes softwares directly.
		if(activity.softwares.size() > 0) {
			Intent intent = new Intent(activity, AboutDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("softwareUrl", ((Detail)activity.softwares.get(position)).url);
			intent.putExtras(b);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
