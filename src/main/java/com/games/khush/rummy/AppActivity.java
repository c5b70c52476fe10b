/*
 * Hosts the Cocos2d-x game and connects Android events to it. On a task-root launch it starts
 * SdkManager, hands itself to Helper and AppsFlyerSdk, and keeps the clipboard service for the
 * clipboard helpers. Later deep-link intents are flattened into a JSON object and passed to the
 * Lua global onLaunchSchemeParam on the GL thread. Activity results and permission results are
 * forwarded to SdkManager.
 */
package com.games.khush.rummy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.games.khush.rummy.sdk.AppsFlyerSdk;
import com.games.khush.rummy.sdk.SdkManager;
import com.google.gson.JsonObject;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set only by a task-root onCreate, and the static orientation methods dereference it, so that
	 * launch must have happened before they are called.
	 */
	static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second copy started on top of an existing task skips all SDK setup and static wiring,
		// so the static fields keep pointing at the first instance.
		if (!isTaskRoot()) {
			return;
		}
		SdkManager.getInstance().init(this);
		Helper.mContext = this;
		AppsFlyerSdk.mContext = this;
		instance = this;

		myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	}
	public static void changeOrientationToLandscape(){
		instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	public static void changeOrientationToPortrait(){
		instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String dataString = intent.getDataString();
		Uri uri = intent.getData();

		if(uri == null)
		{
			return;
		}

		final JsonObject json = new JsonObject();  
		json.addProperty("_orgString", dataString);

		Set<String> paramNames = uri.getQueryParameterNames();

		for (String key : paramNames) {
			json.addProperty(key, uri.getQueryParameter(key));
		}

		json.addProperty("_auth",uri.getAuthority());
		json.addProperty("_path",uri.getPath());

		// The Lua bridge call is queued onto the Cocos2d-x GL thread instead of being made on the
		// thread that delivered the intent.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLaunchSchemeParam", json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkManager.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

    /**
     * Static so the static clipSetString can reach it, and it stays null until a task-root
     * onCreate assigns it.
     */
    private static ClipboardManager myClipboard;
    private static ClipData myClip;

    public static boolean clipSetString(String str) {
		try {
            myClip = ClipData.newPlainText("text", str);
            myClipboard.setPrimaryClip(myClip);
		}catch (Exception e){

		}
		return true;
	}

	public String clipGetString() {//得到剪贴板中的内容
		String pasteData = "";
		try {
            ClipData clip = myClipboard.getPrimaryClip();
            if (clip == null)
                return pasteData;
            // Only the first clip item is read. A clip whose text is null makes toString throw,
            // and the catch turns that into the empty string.
            ClipData.Item item = clip.getItemAt(0);
            pasteData = item.getText().toString();
		}catch (Exception e){

        }
        return pasteData;

	}
}
