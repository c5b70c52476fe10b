/*
 * Stand-in for the AppsFlyer SDK (an ad attribution service, not rebuilt here): the conversion
 * listener that AppsFlyerSdk hands to AppsFlyerLib.init.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

	void onConversionDataSuccess(Map<String, Object> conversionData);

	void onConversionDataFail(String errorMessage);

	void onAppOpenAttribution(Map<String, String> conversionData);

	void onAttributionFailure(String errorMessage);
}
