/*
 * Drives FBSdk login, share and event logging, and reads back what reaches Lua. Each login or
 * share screen is answered through AppTestCase.answer, and CallbackManager maps that answer to a
 * Lua result. An "error" extra gives result 2 with the message. RESULT_OK with data is a success:
 * result 0, or 2 for a share without a postId. Anything else gives result 1.
 */
package com.games.khush.rummy.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FBSdkTest extends AppTestCase {

	private static final String EVENTS = "AppEventsLogger";

	@Test
	public void loginFlowSendsTokenAndLogOutForgetsIt() {
		start();
		// Any current token is cleared first, so logIn has to start the login screen instead of
		// answering from an earlier token.
		FBSdk.logOut();
		FBSdk.logIn(3);
		Intent login = answer(Activity.RESULT_OK, new Intent().putExtra("token", "tk1").putExtra("userId", "u1"));
		assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
		JsonObject ret = luaJson(3);
		assertEquals(0, ret.get("result").getAsInt());
		assertEquals("tk1", ret.get("token").getAsString());
		assertEquals("u1", ret.get("userId").getAsString());

		FBSdk.logOut();
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void loginCancelledFailedOrAnsweredFromCurrentToken() {
		// With storage allowed, start asks for nothing, so no screen at all is left to answer.
		start(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FBSdk.logOut();
		FBSdk.logIn(3);
		// RESULT_CANCELED with no data has no "error" extra and fails the RESULT_OK check, so the
		// callback cancels and Lua gets result 1.
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(1, luaJson(3).get("result").getAsInt());

		FBSdk.logIn(4);
		// The "error" extra is checked before the result code, so even RESULT_OK yields result 2
		// carrying that message.
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
		assertEquals(2, luaJson(4).get("result").getAsInt());
		assertEquals("network down", luaJson(4).get("error").getAsString());

		FBSdk.logIn(5);
		answer(Activity.RESULT_OK, new Intent().putExtra("token", "tk1").putExtra("userId", "u1"));
		// The login for handle 5 left "tk1" as the current token, so handle 6 is answered from it
		// and no screen is started, as the null check below shows.
		FBSdk.logIn(6);
		assertEquals("tk1", luaJson(6).get("token").getAsString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void shareReportsPostId() {
		start();
		FBSdk.share(7, "Play with me", "https://example.com/invite");
		Intent dialog = answer(Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
		assertEquals(ShareDialog.ACTION_SHARE, dialog.getAction());
		assertEquals("https://example.com/invite", dialog.getStringExtra("url"));
		assertEquals("Play with me", dialog.getStringExtra("quote"));
		assertEquals(0, luaJson(7).get("result").getAsInt());
	}

	@Test
	public void shareWithoutPostIdCancelledOrFailed() {
		start();
		FBSdk.share(7, "", "https://example.com/invite");
		// RESULT_OK with an empty Intent reaches the success path, yet with no "postId" the share
		// still reports result 2.
		answer(Activity.RESULT_OK, new Intent());
		assertEquals(2, luaJson(7).get("result").getAsInt());

		FBSdk.share(8, "", "");
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(1, luaJson(8).get("result").getAsInt());

		FBSdk.share(9, "", "");
		// Even with RESULT_CANCELED, an "error" extra makes this an error rather than a cancel.
		answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "dialog failed"));
		assertEquals("dialog failed", luaJson(9).get("error").getAsString());
	}

	@Test
	public void eventsAreLogged() {
		start();
		FBSdk.logEvent("open_table");
		FBSdk.logEvent("deposit", 5.5);
		FBSdk.logEvent("join", "{\"room\":\"12\",\"seats\":6}");
		FBSdk.logEvent("win", 2.0, "{\"room\":\"12\"}");
		FBSdk.logPurchase(10f);
		FBSdk.logCompleteRegistrationEvent("google");
		// The true flag is expected in the parameters as success=1.
		FBSdk.logCompleteTutorialEvent("basics", "t1", true);
		FBSdk.logAchieveLevelEvent("gold");
		assertTrue(logged(EVENTS, "event open_table value null {}"));
		assertTrue(logged(EVENTS, "event deposit value 5.5 {}"));
		assertTrue(logged(EVENTS, "event join value null {room=12, seats=6}"));
		assertTrue(logged(EVENTS, "event win value 2.0 {room=12}"));
		assertTrue(logged(EVENTS, "purchase 10.0 INR"));
		assertTrue(logged(EVENTS, "event completed_registration value null {registration_method=google}"));
		assertTrue(logged(EVENTS, "event completed_tutorial value null {content=basics, content_id=t1, success=1}"));
		assertTrue(logged(EVENTS, "event achieved_level value null {level=gold}"));
	}

	@Test
	public void eventWithEmptyParametersHasNone() {
		start();
		// An empty parameter string is expected to give an empty map, the same as logEvent without
		// parameters.
		FBSdk.logEvent("lobby", "");
		FBSdk.logEvent("lobby", 1.5, "");
		assertTrue(logged(EVENTS, "event lobby value null {}"));
		assertTrue(logged(EVENTS, "event lobby value 1.5 {}"));
	}
}
