/*
 * Stand-in for Google Sign-In (a sign-in service, not served here): gives the sign-in screen's
 * intent and answers from the last signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	private final GoogleSignInOptions options;

	GoogleSignInClient(GoogleSignInOptions options) {
		this.options = options;
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN)
				.putExtra("serverClientId", options.serverClientId)
				.putExtra("email", options.email);
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.lastAccount == null) {
			return new Task<>(null, new ApiException("no signed-in account"));
		}
		return new Task<>(GoogleSignIn.lastAccount, null);
	}

	public Task<Void> signOut() {
		GoogleSignIn.lastAccount = null;
		return new Task<>(null, null);
	}

	public Task<Void> revokeAccess() {
		return signOut();
	}
}
