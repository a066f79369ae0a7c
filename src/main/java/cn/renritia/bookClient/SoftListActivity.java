/*
 * Shows a list of software entries passed in the "softwares" extra, which AboutItemClickListener
 * fills from the about screen's items. onCreate reads the list, attaches SoftListItemClickListener
 * and sends message 0 to the SoftListHandler made in the constructor.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SoftListActivity extends Activity implements Runnable {

	ListView listView;
	SoftListAdapter adapter = null;
	List softwares = new ArrayList();
	private Handler handler;

	public SoftListActivity() {
		initializeHandler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_list_activity);

		listView = (ListView) findViewById(R.id.soft_list);

		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, which makes this line throw.
		softwares = (ArrayList) intent.getExtras().getSerializable("softwares");

		listView.setOnItemClickListener(new SoftListItemClickListener(this));
		Message message = new Message();
		message.what = 0;
		// The list is read before this message is sent, so the handler sees the received entries.
		handler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.l.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.l.a(this);
	}

	@Override
	public void run() {
	}

	void initializeHandler() {
		handler = new SoftListHandler(this);
	}
}
