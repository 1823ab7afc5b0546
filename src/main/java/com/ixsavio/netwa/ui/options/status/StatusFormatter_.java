/*
 * Each getInstance call builds a new StatusFormatter_ through a private constructor that does
 * nothing with the given context.
 */
package com.ixsavio.netwa.ui.options.status;

import android.content.Context;

public final class StatusFormatter_ extends StatusFormatter {

    private StatusFormatter_(Context context) {
    }

    public static StatusFormatter_ getInstance(Context context) {
        return new StatusFormatter_(context);
    }
}
