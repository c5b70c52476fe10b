/*
 * Checks that AppsFlyerSdk turns logins and JSON reports into tracked events, that invalid report
 * JSON sends nothing, and that the device's AppsFlyer id is made once and then returned unchanged.
 */
package com.games.khush.rummy.sdk;

import org.junit.Test;

import static org.junit.Assert.*;

public class AppsFlyerSdkTest extends AppTestCase {

	@Test
	public void eventsAreTrackedAndUidKept() throws Exception {
		start();
		AppsFlyerSdk.appsFlyer_login(2);
		assertTrue(logged("AppsFlyer", "event af_login {mid=2.0}"));
		AppsFlyerSdk.appsFlyer_Report("af_purchase", "{\"af_revenue\":5}");
		assertTrue(logged("AppsFlyer", "event af_purchase {af_revenue=5}"));
		assertTrue(logged("AppsFlyer_5.4.5", "onTrackingRequestSuccess"));

		String uid = AppsFlyerSdk.getAppsFlyerUID();
		assertFalse(uid.isEmpty());
		// The second call reads the id already stored under "uid" in the "appsflyer" preferences,
		// so it must equal the first.
		assertEquals(uid, AppsFlyerSdk.getAppsFlyerUID());
	}

	@Test
	public void reportWithInvalidJsonSendsNothing() throws Exception {
		start();
		AppsFlyerSdk.appsFlyer_Report("af_purchase", "not json");
		assertFalse(logged("AppsFlyer_5.4.5", "onTrackingRequestSuccess"));
	}
}
