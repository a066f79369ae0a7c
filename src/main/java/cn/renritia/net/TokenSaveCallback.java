package cn.renritia.net;

import cn.renritia.account.AccountStore;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/*
 * save the auth token returned by the server.
 */
final class TokenSaveCallback extends AsyncHttpResponseHandler {
	// need a account store to save token
	private final AccountStore store;

	TokenSaveCallback(AccountStore store) {
		this.store = store;
	}

	@Override
	public final void onSuccess(String result) {
		if (null != result && !result.equals("")) {
			try {
				JSONObject obj = new JSONObject(result);
				String token = obj.getString("auth_token");
				if (null != token && !"".equals(token)) {
					this.store.saveToken(token);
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
