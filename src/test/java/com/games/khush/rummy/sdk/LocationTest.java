/*
 * Tests SdkManager.getLocation. It asks for fine and coarse location, and on the answer sends Lua
 * one of three results. Result 0 carries the most precise known position. Result 2 with "refused"
 * means the request was denied. Result 1 means location is permitted but no position is known.
 */
package com.games.khush.rummy.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestCase {

	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/** Granted at start, so that the hide-path request is not pending when location is asked. */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Enables the provider and makes the given location its latest known one. Accuracy is a radius
	 * in metres, so a smaller value is more precise.
	 */
	private void fix(String provider, double latitude, double longitude, float accuracy) {
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(provider, true);
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		locations.simulateLocation(location);
	}

	@Test
	public void mostPreciseFixIsSentOncePermitted() {
		start(STORAGE);
		fix(LocationManager.NETWORK_PROVIDER, 28.6, 77.2, 500);
		// This GPS position, at 10 m against the network's 500 m, is the one Lua is expected to
		// get.
		fix(LocationManager.GPS_PROVIDER, 28.61, 77.21, 10);
		SdkManager.getLocation(3);
		assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// The grant is made in the shadow before the result is delivered, so the app's permission
		// state matches the granted answer.
		shadowOf(app).grantPermissions(LOCATION);
		activity.onRequestPermissionsResult(3, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		JsonObject ret = luaJson(3);
		assertEquals(0, ret.get("result").getAsInt());
		assertEquals(28.61, ret.get("latitude").getAsDouble(), 1e-9);
		assertEquals(77.21, ret.get("longitude").getAsDouble(), 1e-9);
	}

	@Test
	public void refusedOrNoFix() {
		start(STORAGE);
		SdkManager.getLocation(3);
		activity.onRequestPermissionsResult(3, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		JsonObject ret = luaJson(3);
		assertEquals(2, ret.get("result").getAsInt());
		assertEquals("refused", ret.get("error").getAsString());

		shadowOf(app).grantPermissions(LOCATION);
		// Permission is already granted here, so no request is made, and with no position
		// simulated handle 4 gets result 1 at once.
		SdkManager.getLocation(4);
		assertEquals(1, luaJson(4).get("result").getAsInt());
		// Handle 3 is expected to have been released exactly once, after its refused answer.
		assertEquals(1, releases(3));
	}
}
