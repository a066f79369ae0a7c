/*
 * Parses a JSON reply whose software array lists entries with name, details, img and link,
 * appending one Detail per entry to the activity's items. When software_status is "1" it posts
 * message 2 to the activity's handler; otherwise nothing is signalled.
 */
package cn.renritia.bookClient;

import android.os.Message;

import cn.renritia.data.Detail;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class AboutSoftwareCallback extends AsyncHttpResponseHandler {

	private AboutActivity activity;

	AboutSoftwareCallback(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String data) {
		try {
			if (data != null && !data.equals("")) {
				JSONObject json = new JSONObject(data);
				JSONArray product_list = json.getJSONArray("software");
				for (int i = 0; i < product_list.length(); i++) {
					JSONObject product = (JSONObject) product_list.get(i);

					Detail word = new Detail();

					word.name = product.getString("name");
					word.details = product.getString("details");
					word.imageUrl = product.getString("img");
					word.url = product.getString("link");

					activity.items.add(word);
				}

				// Entries are added before this check, so any status still keeps them. A JSON
				// error is printed and stops processing there, keeping the entries added so far.
				if (json.getString("software_status").equals("1")) {
					Message message = new Message();
					message.what = 2;
					this.activity.messageHandler.sendMessage(message);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
	}

}
