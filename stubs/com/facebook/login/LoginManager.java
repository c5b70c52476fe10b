/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The login screen is an
 * activity started for result with REQUEST_CODE; a successful answer carries the extras "token"
 * and "userId", and becomes the current AccessToken and Profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

	public static final int REQUEST_CODE = 20001;

	public static final String ACTION_LOGIN = "com.facebook.LOGIN";

	private static LoginManager instance;

	private final HashSet<String> permissions = new HashSet<>();

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			String userId = data.getStringExtra("userId");
			AccessToken token = new AccessToken(data.getStringExtra("token"), userId, new HashSet<>(permissions));
			AccessToken.setCurrentAccessToken(token);
			Profile.setCurrentProfile(new Profile(userId));
			return new LoginResult(token);
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> readPermissions) {
		permissions.clear();
		permissions.addAll(readPermissions);
		Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(readPermissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
