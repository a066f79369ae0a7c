/*
 * Handles the server's reply to a device registration. It keeps the generated user name and
 * password until the reply arrives, then stores them together with the returned token.
 */
package cn.renritia.net;

import cn.renritia.account.AccountStore;
import cn.renritia.bookClient.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/*
 * check if register ok.
 */
    final class RegisterCallback extends AsyncHttpResponseHandler {
	private final String userName;
	private final String password;

	RegisterCallback(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void onSuccess(String result) {
		// Credentials and token are saved only when the reply parses as JSON with a non-empty
		// auth_token. A missing key makes getString throw JSONException, which is swallowed, so
		// nothing is stored.
		if (null != result && !result.equals("")) {
			try {
				JSONObject obj = new JSONObject(result);
				String token = obj.getString("auth_token");
				if (null != token && !"".equals(token)) {
					AccountStore store = new AccountStore(main.instance);
					store.saveCredentials(userName, password);
					store.saveToken(token);
				}
			} catch (Exception e) {
				// not handle
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
	}
}
