package cn.renritia.bookClient;

import android.os.Handler;
import android.os.Message;

final class AboutHandler extends Handler {
	private AboutActivity activity;

	AboutHandler(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message != null) {
			super.handleMessage(message);
			switch (message.what) {
			case 2:
				AboutActivity.markLoaded(activity);
				break;
			}
			// Builds the adapter on the first message and only refreshes it afterwards. Code 2
			// marks the items loaded first.
			if (activity.adapter == null) {
				activity.adapter = new AboutListAdapter(activity, activity,
						activity.menuTitles);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
