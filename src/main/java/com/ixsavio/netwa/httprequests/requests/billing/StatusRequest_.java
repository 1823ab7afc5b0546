/*
 * Each call gives a fresh status client with its own ApiClient and no callback until setCallback.
 */
package com.ixsavio.netwa.httprequests.requests.billing;

import android.content.Context;

import com.ixsavio.netwa.httprequests.retrofit.RetrofitFactory;

public final class StatusRequest_ extends StatusRequest {

    private StatusRequest_(Context context) {
        apiClient = RetrofitFactory.create(context);
    }

    public static StatusRequest_ getInstance(Context context) {
        return new StatusRequest_(context);
    }
}
