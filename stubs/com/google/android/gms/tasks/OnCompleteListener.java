/*
 * Stand-in for Google Play services' tasks (part of Google Sign-In, a sign-in service not served
 * here): called with a finished task.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {

	void onComplete(@NonNull Task<T> task);
}
