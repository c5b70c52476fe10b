/*
 * Wraps Facebook login, link sharing and app-event logging for calls that come from Lua. A lazily
 * created singleton holds the activity, the callback manager and the share dialog, and init must
 * set these up before logIn or share runs. Login and share each keep one pending Lua function
 * handle in a static field. Outcomes go back through SdkManager.callbackLuaFunc as JSON with
 * result 0 for success, 1 for cancel and 2 for error, and the handle is then reset to 0. The
 * logEvent overloads and the log methods turn plain strings or JSON text into AppEventsLogger
 * calls.
 */
package com.games.khush.rummy.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.games.khush.rummy.AppActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FBSdk {

	private AppActivity mActivity = null;

	private ShareDialog shareDialog = null;

	/**
	 * Facebook delivers login and share callbacks only when activity results are passed to this
	 * manager's onActivityResult, which is why the field is public.
	 */
	public CallbackManager callbackManager = null;

	/**
	 * Computed once in registerCallback, and share uses the dialog only when it is true.
	 */
	private boolean canPresentShareDialog = false;

	private FacebookCallback<Sharer.Result> shareCallback = null;

	/**
	 * Lua function handles waiting for a reply. A value of 0 means none is pending, and a positive
	 * value still set is released before a new handle replaces it.
	 */
	private static int log_in_handler;
	private static int share_handler;

	private static final String TAG = "FBSdk";

	static int luaFuncHandler;

	private static FBSdk fbInstance;

	public static FBSdk getInstance() {
		if (fbInstance == null) {
			fbInstance = new FBSdk();
		}
		return fbInstance;
	}

	/**
	 * Must run with the game activity before logIn or share, because those read mActivity,
	 * shareDialog and shareCallback from this instance.
	 */
	public void init(AppActivity mActivity) {
		this.mActivity = mActivity;
		try {
			registerCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 注册登录和分享回调
	private void registerCallback() {
		// The manager is kept across repeated init calls, but each call registers fresh login and
		// share callbacks on it.
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();

				// Only a live token is reported. If the token is null or expired, no reply is sent
				// and the handle stays pending until the next logIn releases it.
				if (accessToken != null && !accessToken.isExpired()) {

					String tokenId = accessToken.getToken();
					String userId = accessToken.getUserId();

					Log.i(TAG, "TokenId:" + tokenId + " UserID:" + userId);

					JsonObject obj = new JsonObject();
					obj.addProperty("result", 0);
					obj.addProperty("token", tokenId);
					obj.addProperty("userId", userId);
					SdkManager.callbackLuaFunc(log_in_handler,obj);

					// Reset so the next logIn does not release this handle.
					log_in_handler = 0;
				}
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "Request canCel");
				JsonObject obj = new JsonObject();
				obj.addProperty("result", 1);
				SdkManager.callbackLuaFunc(log_in_handler,obj);
				log_in_handler = 0;
			}

			@Override
			public void onError(FacebookException error) {
				String errorStr = error.getMessage();
				Log.i(TAG, "Request error" + errorStr);
				JsonObject obj = new JsonObject();
				obj.addProperty("result", 2);
				obj.addProperty("error", errorStr);
				SdkManager.callbackLuaFunc(log_in_handler,obj);
				log_in_handler = 0;
			}
		});

		shareDialog = new ShareDialog(mActivity);

		shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override public void onSuccess(Sharer.Result result) {
				JsonObject obj = new JsonObject();
				// A share that completes without a post id counts as result 2, not as success.
				if (result.getPostId() != null){
					obj.addProperty("result", 0);
				} else {
					obj.addProperty("result", 2);
				}
				SdkManager.callbackLuaFunc(share_handler,obj);
				share_handler = 0;
			}

			@Override public void onCancel() {
				JsonObject obj = new JsonObject();
				obj.addProperty("result", 1);
				SdkManager.callbackLuaFunc(share_handler,obj);
				share_handler = 0;
			}

			@Override public void onError(FacebookException error) {
				String errorStr = error.getMessage();

				JsonObject obj = new JsonObject();
				obj.addProperty("result", 2);
				obj.addProperty("error", errorStr);
				SdkManager.callbackLuaFunc(share_handler,obj);
				share_handler = 0;
			}
		};

		shareDialog.registerCallback(callbackManager, shareCallback);
	}

	//提供给lua调用的方法
	static void logIn(int handler) {
		// A handle left from an earlier unanswered login is released before it is replaced.
		if (log_in_handler > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(log_in_handler);
		}
		log_in_handler = handler;

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Any current token, expired or not, is answered at once. The login UI, asking for the
		// email read permission, starts only when there is no token.
		if (accessToken != null) {
			String tokenId = accessToken.getToken();
			String userId = accessToken.getUserId();

			Log.i(TAG, "TokenId:" + tokenId + " UserID:" + userId);

			JsonObject obj = new JsonObject();
			obj.addProperty("result", 0);
			obj.addProperty("token", tokenId);
			obj.addProperty("userId", userId);
			SdkManager.callbackLuaFunc(log_in_handler,obj);
			log_in_handler = 0;
		} else {
			List<String> readPermissions = Arrays.asList("email");
			LoginManager.getInstance().logInWithReadPermissions(FBSdk.getInstance().mActivity, readPermissions);
		}
	}

	//提供给lua调用的方法
	static void logOut() {
		LoginManager.getInstance().logOut();
	}

	private static boolean hasPublishPermission() {
		return AccessToken.isCurrentAccessTokenActive()
				&& AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
	}

	//提供给lua调用的方法
	public static void share(int handler, String quote, String url) {
		if (share_handler > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(share_handler);
		}
		share_handler = handler;

		Profile profile = Profile.getCurrentProfile();

		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

		// An empty quote or url leaves that field unset on the link content.
		if (quote.length() > 0){
			builder.setQuote(quote);
		}

		if (url.length() > 0){
			builder.setContentUrl(Uri.parse(url));
		}

		ShareLinkContent content = builder.build();
		// The order of choice is the native dialog if it could show at init, then a direct
		// ShareApi post that needs a profile and the publish_actions permission, and otherwise an
		// immediate noPermission error.
		if (FBSdk.getInstance().canPresentShareDialog) {
			FBSdk.getInstance().shareDialog.show(content);
		} else if (profile != null && hasPublishPermission()) {
			ShareApi.share(content, FBSdk.getInstance().shareCallback);
		} else {
				JsonObject obj = new JsonObject();
				obj.addProperty("result", 2);
				obj.addProperty("error", "noPermission");
				SdkManager.callbackLuaFunc(share_handler,obj);
				share_handler = 0;
		}
	}

//	------------------------------------------------------------------------------------------------------
//	--- Facebook logEvent
//	------------------------------------------------------------------------------------------------------

	//提供给lua调用的方法
	public static void logEvent(String eventName) {
		// A new logger is built on each call from the stored activity, so init must have run.
		AppEventsLogger.newLogger(getInstance().mActivity).logEvent(eventName);
	}

	//提供给lua调用的方法
	public static void logEvent(String name, double valueToSum) {
		AppEventsLogger.newLogger(getInstance().mActivity).logEvent(name, valueToSum);
	}

	//提供给lua调用的方法
	public static void logEvent(String eventName, String parameterStr) {
		if(parameterStr.length() == 0){
			logEvent(eventName);
			return;
		}

		// The text must be a JSON object, and each value is converted with getAsString, so
		// {"lv":3,"mode":"pool"} becomes the string parameters lv="3" and mode="pool".
		JsonObject jsonObj = JsonParser.parseString(parameterStr).getAsJsonObject();
		Bundle parameters = new Bundle();
		for (String key: jsonObj.keySet()) {
			parameters.putString(key,jsonObj.get(key).getAsString());
		}

		AppEventsLogger.newLogger(getInstance().mActivity).logEvent(eventName,parameters);
	}

	//提供给lua调用的方法
	public static void logEvent(String eventName, double valueToSum, String parameterStr) {
		// As in the two-argument form, an empty string logs the event with no parameters.
		if(parameterStr.length() == 0){
			logEvent(eventName, valueToSum);
			return;
		}
		// The conversion is the same as in the string overload, with valueToSum logged alongside
		// the parameters.
		JsonObject jsonObj = JsonParser.parseString(parameterStr).getAsJsonObject();
		Bundle parameters = new Bundle();
		for (String key: jsonObj.keySet()) {
			parameters.putString(key,jsonObj.get(key).getAsString());
		}
		AppEventsLogger.newLogger(getInstance().mActivity).logEvent(eventName, valueToSum, parameters);
	}

	public static void logPurchase(float price) {
		AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().mActivity);
		// The hi-IN locale maps to the Indian rupee, so every purchase is reported in that
		// currency.
		Currency currency = Currency.getInstance(new Locale("hi", "IN"));
		// Built from the float's shortest decimal form, so 9.99f is logged as 9.99.
		logger.logPurchase(new BigDecimal(Float.toString(price)),currency);
	}

	// event fires when a user completes the registration flow in game
	public static void logCompleteRegistrationEvent(String method) {
		AppEventsLogger logger = AppEventsLogger.newLogger(FBSdk.getInstance().mActivity);
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,method);
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
	}

	// This event fires when a user completes a tutorial
	public static void logCompleteTutorialEvent(String content, String contentId,boolean success) {
		AppEventsLogger logger = AppEventsLogger.newLogger(FBSdk.getInstance().mActivity);
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,content);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,contentId);
		int num;
		if(success){
			num = 1;
		}else {
			num = 0;
		}
		// The success flag is sent as the integer 1 or 0 rather than as a boolean.
		parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS,num);
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,parameters);
	}

	// event fires when a user achieves a level in game
	public static void logAchieveLevelEvent(String desc) {
		AppEventsLogger logger = AppEventsLogger.newLogger(FBSdk.getInstance().mActivity);
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL,desc);
		// desc is sent as the level parameter of the standard achieved-level event.
		logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
	}



}
