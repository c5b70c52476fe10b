/*
 * Stand-in for the AppsFlyer SDK (an ad attribution service, not rebuilt here): told whether an
 * event was taken.
 */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {

	void onTrackingRequestSuccess();

	void onTrackingRequestFailure(String error);
}
