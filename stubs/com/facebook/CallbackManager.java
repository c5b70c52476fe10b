/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The login and share
 * screens are activities started for result; their answer comes back through the activity's
 * onActivityResult to here, which calls the callback registered for that request code: an "error"
 * extra in the data is an error, RESULT_OK with data a success, anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

	/** Used by the screens of this stand-in; reader turns a successful answer into the result. */
	public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> reader) {
		callbacks.put(requestCode, (resultCode, data) -> {
			String error = data == null ? null : data.getStringExtra("error");
			if (error != null) {
				callback.onError(new FacebookException(error));
			} else if (resultCode == Activity.RESULT_OK && data != null) {
				callback.onSuccess(reader.apply(data));
			} else {
				callback.onCancel();
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		callback.accept(resultCode, data);
		return true;
	}
}
