// Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps an install id and logs what it would send.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static AppsFlyerLib instance;

	private String customerUserId;
	private String gcmProjectNumber;

	public static synchronized AppsFlyerLib getInstance() {
		if (instance == null)
			instance = new AppsFlyerLib();
		return instance;
	}

	public void setImeiData(String imei) {
		Log.i(TAG, "setImeiData " + imei);
	}

	public void setAndroidIdData(String androidId) {
		Log.i(TAG, "setAndroidIdData " + androidId);
	}

	/** Made once per install and kept in the SharedPreferences "appsflyer_stand_in". */
	public String getAppsFlyerUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs.edit().putString("uid", uid).apply();
		}
		return uid;
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
		Log.i(TAG, "setCustomerUserId " + id);
	}

	public void setGCMProjectNumber(Context context, String projectNumber) {
		gcmProjectNumber = projectNumber;
		Log.i(TAG, "setGCMProjectNumber " + projectNumber);
	}

	/**
	 * Only logs; unlike AppsFlyer's SDK, nothing is started or sent.
	 */
	public void startTracking(Application application, String devKey) {
		Log.i(TAG, "startTracking devKey=" + devKey + " customerUserId=" + customerUserId + " gcmProjectNumber=" + gcmProjectNumber);
	}

	/**
	 * Only logs the event with its values sorted by key; AppsFlyer's SDK sends it to its servers.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent " + eventName + " " + new TreeMap<>(eventValues));
	}
}
