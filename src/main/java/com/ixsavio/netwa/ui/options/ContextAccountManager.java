/*
 * Creates the Google sign-in helper from a Context: initialize adopts the context as the inherited
 * activity when it is an Activity, otherwise it only logs a warning, and then it runs configure,
 * which reads that activity.
 */
package com.ixsavio.netwa.ui.options;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ContextAccountManager extends GoogleAccountManager {
	private Context context;

	private ContextAccountManager(Context context) {
		this.context = context;
		initialize();
	}

	public static ContextAccountManager create(Context context) {
		return new ContextAccountManager(context);
	}

	private void initialize() {
		if (context instanceof Activity) {
			activity = ((Activity) context);
		} else {
			Log.w("GoogleAccountManager_", (("Due to Context class "+ context.getClass().getSimpleName())+ ", the @RootContext Activity won't be populated"));
		}
		configure();
	}

}
