/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): sharing without the dialog
 * would post through Facebook's servers, which are not here, so it posts nothing and reports an
 * error.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {

	public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
		callback.onError(new FacebookException("no Facebook server here: nothing was posted"));
	}
}
