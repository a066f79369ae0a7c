package cn.renritia.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.renritia.account.AccountStore;
import cn.renritia.bookClient.AppConfig;
import cn.renritia.bookClient.main;
import cn.renritia.data.Flags;
import cn.renritia.image.AuthEncoder;
import cn.renritia.image.DigestUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class include the method for API access, such as get token,review etc.
 * 
 */
public final class AccountApi {
	/**
	 * we need use token,account to institute the request, so ,there is two
	 * field for cache account info.
	 */
	private static String userName;
	private static String password;
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	public static int METHOD_GET = 0;
	public static int METHOD_POST = 1;

	private static int FLAG_ONE = 1;
	private static int FLAG_TWO = 2;
	private static int FLAG_THREE = 3;

	/**
	 * base url of the api service.
	 */
	private static String API_BASE_URL = "http://v3.api.example/api/";

	/**
	 * method for login. we just use the stored default account to access the
	 * API.
	 */
	public static void loginWithStoredAccount() {
		AccountStore store = new AccountStore(main.instance);
		Flags def = store.getCredentials();
		String lastToken = store.getLastToken();
		System.out.println("user:" + userName);
		String auth = AuthEncoder.encode((def.userName + ":" + def.password).getBytes());

		// make a new instance for token save
		TokenSaveCallback tsCallback = new TokenSaveCallback(store);
		// append post parameter
		ArrayList<NameValuePair> login_params = new ArrayList<NameValuePair>(2);
		login_params.add(new BasicNameValuePair("auth", auth));
		if (null != lastToken) {
			login_params.add(new BasicNameValuePair("last_token", lastToken));
		}
		sendRequest("account/account", "auth", METHOD_POST, login_params, tsCallback);
	}

	/**
	 * register phone with account
	 */
	public static void registerDevice(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		long time = System.currentTimeMillis();
		SecureRandom rnd = new SecureRandom();
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			int random = rnd.nextInt(9);
			code.append(random);
		}
		String userName = DigestUtil.digest(imsi + "" + time);
		String password = code.toString();
		String auth = AuthEncoder.encode((userName + ":" + password).getBytes());
		RegisterCallback regCallback = new RegisterCallback(userName, password);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("flag", Flags.STATUS_ACTIVE + ""));
		params.add(new BasicNameValuePair("auth", auth));
		sendRequest("account/account", "register", METHOD_POST, params, regCallback);
	}

	/**
	 * interface to send the request
	 */
	public static void sendRequest(String controller, String action,
			int method, java.util.List<NameValuePair> params, AsyncHttpResponseHandler callback) {
		String url = API_BASE_URL + controller + "/" + action + ".json";
		Log.i("url", url);
		RequestParams paramsList = new RequestParams();
		paramsList.put("cid", AppConfig.marketName);

		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = params.get(i);
			paramsList.put(pair.getName(), pair.getValue());
		}

		// set post head information
		httpClient.addHeader("User-Agent", AppConfig.userAgent);
		// we should first get the last token enable to continue the request
		String lastToken = new AccountStore(main.instance).getLastToken();
		if (null != lastToken)
			httpClient.addHeader("TOKEN", lastToken);

		if (method == METHOD_POST) {
			httpClient.post(url, paramsList, callback);
		} else {
			httpClient.get(url, paramsList, callback);
		}
	}

	/**
	 * upload process log information by phone
	 */
	public static void uploadDeviceLog(Context context) {
		String controller = "client/logService";
		String action = "saveAndroidLog";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		params.add(new BasicNameValuePair("model", Build.MODEL));
		params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("deviceId", tm.getDeviceId()));
		sendRequest(controller, action, METHOD_POST, params, null);
	}

}
