/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The share dialog is an
 * activity started for result with REQUEST_CODE; a successful answer may carry the extra "postId".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	public static final int REQUEST_CODE = 20002;

	public static final String ACTION_SHARE = "com.facebook.SHARE";

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/** Links are the only content this stand-in shows. */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra("postId")));
	}

	public void show(ShareLinkContent content) {
		Intent intent = new Intent(ACTION_SHARE)
				.putExtra("quote", content.getQuote())
				.putExtra("url", content.getContentUrl() == null ? null : content.getContentUrl().toString());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
