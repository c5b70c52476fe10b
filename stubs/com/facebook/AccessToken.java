/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the token of a login,
 * valid for sixty days; the last successful login's is the current one.
 */
package com.facebook;

import java.util.Set;

public class AccessToken {

	private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

	private static AccessToken current;

	private final String token;

	private final String userId;

	private final Set<String> permissions;

	private final long expires;

	public AccessToken(String token, String userId, Set<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.permissions = permissions;
		this.expires = System.currentTimeMillis() + LIFETIME_MILLIS;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public static boolean isCurrentAccessTokenActive() {
		return current != null && !current.isExpired();
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
