/*
 * Builds a new helper on each call; the context must be an AppCompatActivity, or the cast throws
 * ClassCastException.
 */
package com.ixsavio.netwa.helpers;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public final class ToolbarHelper_ extends ToolbarHelper {

    private ToolbarHelper_(Context context) {
        activity = (AppCompatActivity) context;
    }

    public static ToolbarHelper_ getInstance(Context context) {
        return new ToolbarHelper_(context);
    }
}
