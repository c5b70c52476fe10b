package com.games.khush.rummy;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.games.khush.rummy.sdk.SdkManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric: Android creates the Application and AppActivity from the
 * manifest; then the Lua side's part, a deep link and two calls as the Lua scripts make them.
 * Prints what reaches Lua. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		System.out.println("Started " + controller.get().getClass().getName() + " in " + app.getClass().getName());

		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("khushrummy://table/join?room=12")));
		SdkManager.getDeviceUUid(1);
		SdkManager.isAppInstall("com.whatsapp", 2);
		System.out.println("System: " + Helper.getSystemInfo());

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			System.out.println("Lua: " + item.msg);
		}
	}
}
