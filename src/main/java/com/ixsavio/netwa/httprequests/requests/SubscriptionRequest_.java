/*
 * Builds a new client on each call, with its own ApiClient from RetrofitFactory; its callback
 * stays unset until setCallback.
 */
package com.ixsavio.netwa.httprequests.requests;

import android.content.Context;

import com.ixsavio.netwa.httprequests.retrofit.RetrofitFactory;

public final class SubscriptionRequest_ extends SubscriptionRequest {

    private SubscriptionRequest_(Context context) {
        apiClient = RetrofitFactory.create(context);
    }

    public static SubscriptionRequest_ getInstance(Context context) {
        return new SubscriptionRequest_(context);
    }
}
