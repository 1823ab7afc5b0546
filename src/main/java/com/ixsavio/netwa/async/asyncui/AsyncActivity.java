/*
 * Ties request work to an activity's life: subscriptions added through addDisposable end in
 * onDestroy, and createListener supplies the Reload and Cancel actions that RequestCallback offers
 * after a bound request fails.
 */
package com.ixsavio.netwa.async.asyncui;

import android.support.v7.app.AppCompatActivity;

import com.ixsavio.netwa.async.TaskRunner;
import com.ixsavio.netwa.ui.common.listeners.ReloadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screens that load from the server. taskRunner is set by the generated subclass;
 * the disposables added here are disposed in onDestroy.
 */
public abstract class AsyncActivity extends AppCompatActivity {

    protected TaskRunner taskRunner;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * What the Reload / Cancel choice does after a failed request of a bound callback.
     */
    public abstract ReloadListener createListener();

    /**
     * Subclasses reload their data here; nothing in this class calls it.
     */
    public abstract void onRefresh();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once disposed, a CompositeDisposable disposes anything added to it later right away, so
        // a late addDisposable cannot leak.
        disposables.dispose();
    }
}
