/*
 * Tests sharing text through the system chooser or through a named app, and isAppInstall, which
 * answers Lua with result true or false and the package name.
 */
package com.games.khush.rummy.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

	@Test
	public void sharesTextAndFindsInstalledApps() {
		start();
		SdkManager.nativeShare("Join my table");
		// nativeShare wraps an ACTION_SEND intent carrying the text in a chooser, which holds it
		// as its EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Join my table", share.getStringExtra(Intent.EXTRA_TEXT));

		SdkManager.shareToPackage("com.whatsapp", "Join my table");
		share = shadowOf(app).getNextStartedActivity();
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals("Join my table", share.getStringExtra(Intent.EXTRA_TEXT));

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Installing the package in the shadow PackageManager is what lets isAppInstall find it.
		shadowOf(app.getPackageManager()).installPackage(whatsapp);
		SdkManager.isAppInstall("com.whatsapp", 9);
		assertTrue(luaJson(9).get("result").getAsBoolean());
		assertEquals("com.whatsapp", luaJson(9).get("name").getAsString());
		SdkManager.isAppInstall("com.example.absent", 10);
		assertFalse(luaJson(10).get("result").getAsBoolean());
	}
}
