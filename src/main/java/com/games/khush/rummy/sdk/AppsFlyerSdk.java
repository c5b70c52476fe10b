/*
 * Starts AppsFlyer attribution tracking in Application.onCreate and exposes static methods that
 * send in-app events and read the device's AppsFlyer ID. Conversion and attribution results,
 * successes and failures alike, are only written to the debug log. The static methods pass
 * mContext to the library, and AppActivity assigns it in its own onCreate, so they rely on that
 * having run.
 */
package com.games.khush.rummy.sdk;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.games.khush.rummy.AppActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerSdk extends Application {

	private static final String LOG_TAG = "LOG_TAG";

	public void onCreate() {
		super.onCreate();
		// 开启AppsFlyer追踪
		AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				for (String attrName : conversionData.keySet()) {
					Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
				}
			}

			@Override
			public void onConversionDataFail(String errorMessage) {
				Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {
				for (String attrName : conversionData.keySet()) {
					Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
				}

			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
			}
		};
		// init registers the developer key and the listener, and it comes before startTracking.
		// Conversion data reaches the listener asynchronously afterwards.
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
		AppsFlyerLib.getInstance().startTracking(this);


	}
	//您的AppsFlyer开发者密钥
	private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	public static void appsFlyer_login(float loginType){
		//记录用户登录
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The login type travels as a float value under the key mid of the af_login event.
		eventValue.put("mid", loginType);
		AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue, new AppsFlyerTrackingRequestListener() {
			@Override
			public void onTrackingRequestSuccess() {
				Log.d("AppsFlyer_5.4.5", "onTrackingRequestSuccess");
			}

			@Override
			public void onTrackingRequestFailure(String s) {
				Log.d("AppsFlyer_5.4.5", "onTrackingRequestFailure: " + s);
			}
		});
	}

	public static void appsFlyer_Report(String eventName,String jsonStr) throws JSONException {
		Map<String, Object> eventValue = new HashMap<String, Object>();
		JSONObject jsonObject = null;
		try {
			// For malformed JSON the stack trace is printed and jsonObject stays null, so the
			// method returns without sending any event.
			jsonObject=new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return;
		}

		Iterator<String> iterator = jsonObject.keys();
		while(iterator.hasNext()){
			String key= iterator.next();
			// Each top-level key is copied with its parsed value, so numbers stay numeric and
			// nested objects or arrays pass as JSONObject or JSONArray. For example,
			// {"lv":3,"mode":"pool"} sends lv as the Integer 3 and mode as a String.
			eventValue.put(key, jsonObject.get(key));
		}
		AppsFlyerLib.getInstance().trackEvent(mContext, eventName, eventValue, new AppsFlyerTrackingRequestListener(){
			@Override
			public void onTrackingRequestSuccess() {
				Log.d("AppsFlyer_5.4.5", "onTrackingRequestSuccess");
			}

			@Override
			public void onTrackingRequestFailure(String s) {
				Log.d("AppsFlyer_5.4.5", "onTrackingRequestFailure: " + s);
			}
		});
	}

	public static String getAppsFlyerUID(){


		return AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
	}

	public static AppActivity mContext;

}
