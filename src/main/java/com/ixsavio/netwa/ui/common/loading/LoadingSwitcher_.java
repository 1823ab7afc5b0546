/*
 * Makes a new switcher on each call; the context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.ixsavio.netwa.ui.common.loading;

import android.app.Activity;
import android.content.Context;

public final class LoadingSwitcher_ extends LoadingSwitcher {

    private LoadingSwitcher_(Context context) {
        activity = (Activity) context;
    }

    public static LoadingSwitcher_ getInstance(Context context) {
        return new LoadingSwitcher_(context);
    }
}
