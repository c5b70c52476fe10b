/*
 * Tests the in-app page. Helper.toOpenWebPage starts WebViewActivity with the JSON and the Lua
 * handle. The page loads the JSON's url with JavaScript enabled and JSInterface attached. Closing
 * it from the page finishes it and passes the path to Lua function 7.
 */
package com.games.khush.rummy.sdk;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.games.khush.rummy.Helper;
import com.games.khush.rummy.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestCase {

	@Test
	public void pageOpensAndClosesThroughItsJavaScript() {
		start();
		Helper.toOpenWebPage("{\"url\":\"https://example.com/offers\"}", 7);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

		// The activity is built from the started intent, so onCreate reads the same extras that
		// toOpenWebPage put in.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		// The WebView is the only view set as content, hence it is child 0 of
		// android.R.id.content.
		WebView view = (WebView) content.getChildAt(0);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		ShadowWebView webView = shadowOf(view);
		assertEquals("https://example.com/offers", webView.getLastLoadedUrl());
		assertTrue(webView.getJavascriptInterface("JSInterface") instanceof SdkManager.JSInterface);

		((SdkManager.JSInterface) webView.getJavascriptInterface("JSInterface")).closeWebView("some/path");
		assertTrue(page.isFinishing());
		assertEquals("some/path", lua("function 7"));
	}
}
