/*
 * Tests GoogleSdk's id-token sign-in. getIdToken starts the sign-in screen under RC_GET_TOKEN,
 * carrying the server client id. An answer with a token gives the handle result 0 and the token,
 * and a cancel gives result 1.
 */
package com.games.khush.rummy.sdk;

import android.app.Activity;
import android.content.Intent;

import com.games.khush.rummy.R;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoogleSdkTest extends AppTestCase {

	@Test
	public void signInRefreshAndSignOut() {
		start();
		GoogleSdk.getIdToken(8);
		// Peeking leaves the started sign-in in the queue, so answer below can still take and
		// reply to it.
		assertEquals(GoogleSdk.RC_GET_TOKEN, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra("idToken", "id-1"));
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.getAction());
		assertEquals(activity.getString(R.string.server_client_id), screen.getStringExtra("serverClientId"));
		assertEquals(0, luaJson(8).get("result").getAsInt());
		assertEquals("id-1", luaJson(8).get("token").getAsString());

		// A refresh answers the handle of the sign-in still open, silently.
		GoogleSdk.getIdToken(9);
		GoogleSdk.refreshIdToken();
		assertEquals("id-1", luaJson(9).get("token").getAsString());

		GoogleSdk.signOut();
		GoogleSdk.getIdToken(10);
		// After signOut there is no token left to refresh with, so handle 10 gets result 1.
		GoogleSdk.refreshIdToken();
		assertEquals(1, luaJson(10).get("result").getAsInt());
	}

	@Test
	public void signInWithoutTokenSendsResult1() {
		start();
		GoogleSdk.getIdToken(8);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(1, luaJson(8).get("result").getAsInt());
	}
}
