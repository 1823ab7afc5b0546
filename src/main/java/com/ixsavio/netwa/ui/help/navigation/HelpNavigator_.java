/*
 * Makes a new navigator on each call; the context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.ixsavio.netwa.ui.help.navigation;

import android.app.Activity;
import android.content.Context;

public final class HelpNavigator_ extends HelpNavigator {

    private HelpNavigator_(Context context) {
        activity = (Activity) context;
    }

    public static HelpNavigator_ getInstance(Context context) {
        return new HelpNavigator_(context);
    }
}
