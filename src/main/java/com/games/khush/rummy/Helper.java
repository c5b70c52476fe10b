/*
 * Static helpers that Lua calls for device info, URLs, web pages, vibration, the clipboard and a
 * hidden folder on external storage. Every call that needs an Activity goes through mContext,
 * which AppActivity.onCreate assigns, so those calls rely on that having run.
 */
package com.games.khush.rummy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;

import java.io.File;

public class Helper {

	public static AppActivity mContext ;

	/**
	 * The hidden folder's path, ending in "/", whether or not it exists yet.
	 */
	public static String hidePathOf(Context context)
	{
		// The folder name is the package name, Base64-encoded without line breaks and prefixed
		// with a dot so ordinary listings hide it.
		String encodedPackage = new String(Base64.encode(context.getPackageName().getBytes(), Base64.NO_WRAP));
		return Environment.getExternalStorageDirectory() +"/."+ encodedPackage+ "/";
	}

	/**
	 * 获取隐藏目录地址
	 */
	public static String getHidePath()
	{
		String filepath = hidePathOf(mContext);

		File file = new File(filepath);

		if(!file.exists())
		{
			return "";
		}

		// java.io.File drops the trailing separator, so unlike hidePathOf this returns the path
		// without the final "/". It returns "" when the folder does not exist.
		return file.getAbsolutePath();
	}

	/**
	 * 获取隐藏的目录中的最后更新时间（秒）
	 * @param fileName 文件名
	 */
	public static String getHidePathLastTime(String fileName)
	{
		String filepath = hidePathOf(mContext) + fileName;

		File file = new File(filepath);

		if(file.exists()){
			
			String lastTime = file.lastModified() + "";
			// Milliseconds become seconds by cutting the last three digits of the decimal text, so
			// 12345678 gives "12345": truncated, not rounded.
			lastTime = lastTime.substring(0,lastTime.length()-3);
			return lastTime;
		}else{

			return "0";
		}
	}


	private static Vibrator  vibrator;

	public static boolean getIsDebug(){
		return false;
	}

	public static void exitApp() {
		mContext.finish();
		// After finish, System.exit ends the whole process, static fields included.
		System.exit(0);
	}

	public static void openURL(String url) {
		System.out.println(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// If starting the viewer throws, for example because no app handles the URL, the
			// failure is silently ignored.
			return;
		}
	}

	public static void toOpenWebPage(final String jsonStr,final int callback) {
		// The activity start is posted to the UI thread, so this can be called from any thread.
		// The JSON string and the Lua callback id travel as the extras paramStr and luaCallback
		// for WebViewActivity.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("paramStr", jsonStr);
				bundle.putInt("luaCallback", callback);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getBrand() {
		return android.os.Build.BRAND;
	}

	public static String getSystemVersion() {
		// The format is the release name, then "&", then the API level. getSystemInfo puts brand
		// and model, separated by ":", in front of the same text.
		return android.os.Build.VERSION.RELEASE + "&" + Integer.toString(android.os.Build.VERSION.SDK_INT);
	}

	public static String getSystemInfo() {
		return android.os.Build.BRAND + ":" + android.os.Build.MODEL + ":"
				+ android.os.Build.VERSION.RELEASE + "&" + Integer.toString(android.os.Build.VERSION.SDK_INT);
	}

	public static String getAppVersionName() {
		String version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static void shock(){
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		Log.i("cocos2d-x", "ShockBegin");
	}

	public static boolean copyToPasteboard(String message) {
		return AppActivity.clipSetString(message);
	}

	public static String getPasteboardString() {
		return mContext.clipGetString();
	}
}
