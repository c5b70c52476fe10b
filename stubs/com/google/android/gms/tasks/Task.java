/*
 * Stand-in for Google Play services' tasks (part of Google Sign-In, a sign-in service not served
 * here): every task is finished when it is made, with a result or with an error.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

	private final T result;

	private final Exception error;

	public Task(T result, Exception error) {
		this.result = result;
		this.error = error;
	}

	/** The result, or the error when it is of the given type; any other error is wrapped. */
	public <X extends Throwable> T getResult(Class<X> errorType) throws X {
		if (error == null) {
			return result;
		}
		if (errorType.isInstance(error)) {
			throw errorType.cast(error);
		}
		throw new RuntimeException(error);
	}

	/** The task is already finished, so the listener is called at once. */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
