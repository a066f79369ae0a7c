package cn.renritia.account;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renritia.bookClient.AppConfig;
import cn.renritia.data.Flags;

/**
 * This class includes some methods of getting account information from xml.
 */
public final class AccountStore {
	private Context context;

	public AccountStore(Context context) {
		this.context = context;
	}

	/**
	 * get the last saved token.
	 * 
	 * @return token string.
	 */
	public final String getLastToken() {
		// make instance of preferences and return token
		SharedPreferences pref = this.context.getSharedPreferences(
				AppConfig.userDataDirName, 0);
		return (null != pref.getString("last_token", null)) ? (pref.getString(
				"last_token", null)) : null;
	}

	/**
	 * save current token
	 * 
	 * @param token
	 *            .
	 * @return make sure the method is succeed or not.
	 */
	public final boolean saveToken(String token) {
		try {
			SharedPreferences pref = this.context.getSharedPreferences(
					AppConfig.userDataDirName, 0);
			SharedPreferences.Editor speEditor = pref.edit();
			speEditor.putString("last_token", token);
			speEditor.commit();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * save current userName and password
	 * 
	 * @param userName
	 *            .
	 * @param password
	 *            .
	 * @return make sure the method is succeed or not.
	 */
	public final boolean saveCredentials(String userName, String password) {
		try {
			SharedPreferences pref = this.context.getSharedPreferences(
					AppConfig.userDataDirName, 0);
			SharedPreferences.Editor speEditor = pref.edit();
			speEditor.putString("default_userName", userName);
			speEditor.putString("default_password", password);
			speEditor.commit();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * get default account's username and password
	 * 
	 * @return instance of Flags, or null if no account is saved
	 */
	public final Flags getCredentials() {
		SharedPreferences pref = this.context.getSharedPreferences(
				AppConfig.userDataDirName, 0);
		Flags fd = null;
		if (null != pref.getString("default_userName", null)) {
			fd = new Flags();
			fd.status = Flags.STATUS_ACTIVE;
			fd.userName = pref.getString("default_userName", null);
			fd.password = pref.getString("default_password", null);
		}
		return fd;
	}
}
