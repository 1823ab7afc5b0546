/*
 * Each call gives a fresh restore client with its own ApiClient and no callback.
 */
package com.ixsavio.netwa.httprequests.requests.billing;

import android.content.Context;

import com.ixsavio.netwa.httprequests.retrofit.RetrofitFactory;

public final class TokenRequest_ extends TokenRequest {

    private TokenRequest_(Context context) {
        apiClient = RetrofitFactory.create(context);
    }

    public static TokenRequest_ getInstance(Context context) {
        return new TokenRequest_(context);
    }
}
