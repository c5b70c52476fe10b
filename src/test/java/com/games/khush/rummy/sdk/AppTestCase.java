package com.games.khush.rummy.sdk;

import android.app.Application;
import android.content.Intent;

import com.games.khush.rummy.AppActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts AppActivity as Android does, from the manifest's launcher, and reads what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Application app;
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	protected AppActivity start(String... grantedPermissions) {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(grantedPermissions);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
		return activity;
	}

	/** What Lua got last as "function N" or "global NAME", or null. */
	protected static String lua(String receiver) {
		String received = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			if (item.msg.startsWith(receiver + " <- ")) {
				received = item.msg.substring(receiver.length() + 4);
			}
		}
		return received;
	}

	/** How often Lua was told to release function N. */
	protected static int releases(int handle) {
		return timesLogged(Cocos2dxLuaJavaBridge.TAG, "release " + handle);
	}

	protected static JsonObject luaJson(int handle) {
		return JsonParser.parseString(lua("function " + handle)).getAsJsonObject();
	}

	/** Answers the activity that was started for result last, as the user would. */
	protected Intent answer(int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		return started.intent;
	}

	protected static boolean logged(String tag, String message) {
		return timesLogged(tag, message) > 0;
	}

	private static int timesLogged(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				count++;
			}
		}
		return count;
	}
}
