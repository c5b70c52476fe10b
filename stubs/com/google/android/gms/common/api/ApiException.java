/*
 * Stand-in for Google Play services' API error (part of Google Sign-In, a sign-in service not
 * served here).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}
}
