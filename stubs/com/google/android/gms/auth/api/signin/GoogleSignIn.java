/*
 * Stand-in for Google Sign-In (a sign-in service, not served here). The sign-in screen is an
 * activity started for result; its answer carries the account's id token in the extra
 * "idToken". The last signed-in account is kept for silentSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	static GoogleSignInAccount lastAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(options);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String idToken = data == null ? null : data.getStringExtra("idToken");
		if (idToken == null) {
			return new Task<>(null, new ApiException("sign-in gave no account"));
		}
		lastAccount = new GoogleSignInAccount(idToken);
		return new Task<>(lastAccount, null);
	}
}
