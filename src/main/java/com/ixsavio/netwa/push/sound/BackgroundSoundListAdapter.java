/*
 * Runs SoundListAdapter's heavy steps off the main thread and hands the results back to it.
 * Ringtone queries and diff calculation run through BackgroundExecutor, while the list swap and
 * change notifications are posted to the UI thread. Loading begins from onViewChanged, once the
 * notifier this adapter joined during construction reports that views are bound.
 */
package com.ixsavio.netwa.push.sound;

import android.content.Context;
import android.support.v7.util.DiffUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

/**
 * Adapter that loads ringtones on a background thread and applies the diff results on the UI thread.
 * Loading starts when the views of the hosting component are bound.
 */
public final class BackgroundSoundListAdapter extends SoundListAdapter implements OnViewChangedListener {
	private Context rootContext;

	private BackgroundSoundListAdapter(Context context) {
		rootContext = context;
		init();
	}

	public static BackgroundSoundListAdapter create(Context context) {
		return new BackgroundSoundListAdapter(context);
	}

	private void init() {
		// The base class reads context when it builds default titles and queries RingtoneManager,
		// so it must be set before loadRingtones can run.
		context = rootContext;
		// Joins whichever notifier is current; ProfileSoundPickerFragment swaps in its own
		// notifier before creating this adapter, so this listener fires from that fragment's
		// onViewCreated.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	protected void submitRingtones(List<NotificationRingtone> ringtones) {
		// The base method calculates the diff here and then calls applyDiffResult, which this
		// class overrides to move back to the UI thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					BackgroundSoundListAdapter.super.submitRingtones(ringtones);
				} catch (Throwable e) {
					// Throwables raised on the worker thread go to the default uncaught handler,
					// so they surface as they would on any other thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void applyDiffResult(List<NotificationRingtone> ringtones, DiffUtil.DiffResult diffResult) {
		// Setting the list and dispatching the diff must happen on the UI thread, because
		// RecyclerView reads the adapter there.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				BackgroundSoundListAdapter.super.applyDiffResult(ringtones, diffResult);
			}
		}, 0L);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		loadRingtones();
	}

	@Override
	protected void loadSystemRingtones() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// The base query ends by calling submitRingtones, which queues another
					// background task for the diff.
					BackgroundSoundListAdapter.super.loadSystemRingtones();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
