/*
 * Stand-in for the AppsFlyer SDK (an ad attribution service, not rebuilt here). Nothing is sent
 * anywhere: events are logged under the tag "AppsFlyer", there is no attribution data, and the
 * device's AppsFlyer id is made once and kept in the app's SharedPreferences.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

	private static final String TAG = "AppsFlyer";

	private static AppsFlyerLib instance;

	private String devKey;

	private AppsFlyerConversionListener conversionListener;

	public static AppsFlyerLib getInstance() {
		if (instance == null) {
			instance = new AppsFlyerLib();
		}
		return instance;
	}

	public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
		devKey = key;
		conversionListener = listener;
		return this;
	}

	public void startTracking(Application application) {
		Log.i(TAG, "startTracking " + application.getPackageName());
		if (conversionListener != null) {
			conversionListener.onConversionDataFail("no attribution data here");
		}
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
			AppsFlyerTrackingRequestListener listener) {
		if (devKey == null) {
			listener.onTrackingRequestFailure("AppsFlyerLib.init was not called");
			return;
		}
		Log.i(TAG, "event " + eventName + " " + eventValues);
		listener.onTrackingRequestSuccess();
	}

	public String getAppsFlyerUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).apply();
		}
		return uid;
	}
}
