/*
 * Stand-in for Google sign-in (see GoogleSignIn).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
