/*
 * On any non-null message, the first call builds a SoftListAdapter over activity.softwares and
 * attaches it to the list view. Later calls only notify the existing adapter that its data
 * changed.
 */
package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

/**
 * Description: the handler to refresh the software list.
 * 
 */
final class SoftListHandler extends Handler {

	private SoftListActivity activity;

	SoftListHandler(SoftListActivity softListActivity) {
		this.activity = softListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (null != msg) {
			super.handleMessage(msg);
			if (activity.adapter == null) {
				activity.adapter = new SoftListAdapter(activity, activity,
						activity.softwares);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
