/*
 * Tests what starting AppActivity sets up, and the Helper and SdkManager calls that read the
 * device, use the clipboard, open links, change orientation and vibrate. A deep link given to the
 * running activity reaches Lua's global onLaunchSchemeParam as a JSON object.
 */
package com.games.khush.rummy.sdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.games.khush.rummy.AppActivity;
import com.games.khush.rummy.Helper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

	@Test
	public void startSetsUpTheApplicationActivityAndSdks() {
		start();
		assertTrue(app instanceof AppsFlyerSdk);
		// Both static mContext fields are expected to hold the started activity.
		assertEquals(activity, Helper.mContext);
		assertEquals(activity, AppsFlyerSdk.mContext);
		assertNotNull(FBSdk.getInstance().callbackManager);
		// AppsFlyer was given the conversion listener and started tracking.
		assertTrue(logged("LOG_TAG", "error getting conversion data: no attribution data here"));
	}

	@Test
	public void deepLinkReachesLua() {
		start();
		// Traced for this URI: the host "table" becomes _auth, the path "/join" becomes _path,
		// each query parameter becomes its own key, and the whole string becomes _orgString.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("khushrummy://table/join?room=12&seat=3")));
		JsonObject json = com.google.gson.JsonParser.parseString(lua("global onLaunchSchemeParam")).getAsJsonObject();
		assertEquals("khushrummy://table/join?room=12&seat=3", json.get("_orgString").getAsString());
		assertEquals("12", json.get("room").getAsString());
		assertEquals("3", json.get("seat").getAsString());
		assertEquals("table", json.get("_auth").getAsString());
		assertEquals("/join", json.get("_path").getAsString());
	}

	@Test
	public void intentWithoutUriSendsNothing() {
		start();
		// A VIEW intent with no data URI is expected to send nothing, so lua() finds no entry and
		// returns null.
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		assertNull(lua("global onLaunchSchemeParam"));
	}

	@Test
	public void orientationChanges() {
		start();
		AppActivity.changeOrientationToLandscape();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		AppActivity.changeOrientationToPortrait();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void clipboardCopiesAndPastes() {
		start();
		assertTrue(Helper.copyToPasteboard("room 12"));
		assertEquals("room 12", Helper.getPasteboardString());
	}

	@Test
	public void deviceAndAppInfo() {
		start();
		// ANDROID_ID is set before getDeviceUUid, since the UUID is built from it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals(Build.MODEL, Helper.getModel());
		assertEquals(Build.BRAND, Helper.getBrand());
		assertEquals(Build.VERSION.RELEASE + "&" + Build.VERSION.SDK_INT, Helper.getSystemVersion());
		assertEquals(Build.BRAND + ":" + Build.MODEL + ":" + Helper.getSystemVersion(), Helper.getSystemInfo());
		assertEquals("1.0", Helper.getAppVersionName());
		assertFalse(Helper.getIsDebug());

		SdkManager.getDeviceUUid(4);
		JsonObject ret = luaJson(4);
		assertEquals(0, ret.get("result").getAsInt());
		UUID uuid = UUID.fromString(ret.get("uuid").getAsString());
		// The high 64 bits are the int hash of ANDROID_ID widened to a long, so a negative hash
		// sign-extends. The low bits are the serial's hash shifted up 32, which leaves the bottom
		// 32 bits zero.
		assertEquals("a1b2c3".hashCode(), uuid.getMostSignificantBits());
		assertEquals((long) Build.SERIAL.hashCode() << 32, uuid.getLeastSignificantBits());
	}

	@Test
	public void openUrlStartsView() {
		start();
		Helper.openURL("https://example.com/rules");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/rules", intent.getDataString());
		SdkManager.openURL("https://example.com/help");
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/help", intent.getDataString());
	}

	@Test
	public void shockVibrates() {
		start();
		Helper.shock();
		Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}
}
