/*
 * Gives a new, empty parameter holder on each call; the context is not used.
 */
package com.ixsavio.netwa.httprequests.restore;

import android.content.Context;

public final class RestoreRequest_ extends RestoreRequest {

    private RestoreRequest_(Context context) {
    }

    public static RestoreRequest_ getInstance(Context context) {
        return new RestoreRequest_(context);
    }
}
