/*
 * Base for request listeners: subclasses implement onSuccess and onFailure, and deliverSuccess and
 * deliverFailure keep them from running once the activity is destroyed. For a bound screen, a
 * failure is followed by a Reload and Cancel dialog built from that screen's listener.
 */
package com.ixsavio.netwa.httprequests.callbacks;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.async.asyncui.AsyncActivity;
import com.ixsavio.netwa.ui.common.listeners.ReloadListener;

/**
 * Hears the answer of one request. VerifyTask calls deliverSuccess or deliverFailure on the main
 * thread; nothing is delivered once the activity is destroyed.
 */
public abstract class RequestCallback<T> {

    /**
     * May be null; then every answer is delivered.
     */
    private final Activity activity;
    private AsyncActivity boundActivity;
    /**
     * Off by default; when it is set, VerifyTask's task runs under the executor id that
     * BackgroundExecutor.cancelAll can stop.
     */
    private boolean cancelable = false;

    public RequestCallback(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onFailure();

    protected abstract void onSuccess(T result);

    public RequestCallback<T> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Ties the callback to a screen: after a failure the screen offers Reload and Cancel, which
     * run its createListener().
     */
    public RequestCallback<T> bind(AsyncActivity activity) {
        boundActivity = activity;
        return this;
    }

    public void deliverSuccess(T result) {
        if (!isDestroyed()) {
            onSuccess(result);
        }
    }

    public void deliverFailure() {
        if (isDestroyed()) {
            return;
        }
        // onFailure runs before the dialog is built.
        onFailure();
        if (boundActivity != null) {
            // A new listener is asked for at each failure, not once at bind time.
            ReloadListener listener = boundActivity.createListener();
            new AlertDialog.Builder(boundActivity)
                    .setTitle(R.string.request_error_title)
                    .setMessage(R.string.request_error_message)
                    .setPositiveButton(R.string.request_error_reload, (dialog, which) -> listener.onReload())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                    .show();
        }
    }

    /**
     * Only the constructor's activity is checked, not the bound one.
     */
    private boolean isDestroyed() {
        return activity != null && activity.isDestroyed();
    }
}
