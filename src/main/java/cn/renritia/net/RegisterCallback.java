package cn.renritia.net;

import cn.renritia.account.AccountStore;
import cn.renritia.bookClient.main;

import com.a.a.a.a;

import org.json.JSONObject;

/*
 * check if register ok.
 */
    final class RegisterCallback extends a {
	private final String userName;
	private final String password;

	RegisterCallback(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void a(String result) {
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
	public final void b(String arg0) {
	}
}
