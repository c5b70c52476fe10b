package com.games.khush.rummy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.games.khush.rummy.sdk.SdkManager;
import com.google.gson.JsonParser;

/**
 * Shows the page named by the "url" of the paramStr extra; its JavaScript reaches
 * SdkManager.JSInterface as window.JSInterface.
 */
public class WebViewActivity extends Activity {

	/** The open page, which exit closes. */
	private static WebViewActivity instance;

	private int luaCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Bundle bundle = getIntent().getExtras();
		luaCallback = bundle.getInt("luaCallback");
		String url = JsonParser.parseString(bundle.getString("paramStr")).getAsJsonObject().get("url").getAsString();

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new SdkManager.JSInterface(), "JSInterface");
		setContentView(webView);
		webView.loadUrl(url);
	}

	/**
	 * Called from JavaScript, on a thread of the WebView's own, so the page is closed on the UI
	 * thread; path is then passed to the page's Lua callback.
	 */
	public static void exit(final String path) {
		final WebViewActivity activity = instance;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
				SdkManager.callbackLuaFunc(activity.luaCallback, path);
			}
		});
	}
}
