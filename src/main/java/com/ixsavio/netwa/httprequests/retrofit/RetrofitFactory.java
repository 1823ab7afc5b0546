/*
 * Builds a fresh Retrofit client on each call, with Gson for bodies and the server_url resource as
 * the base URL.
 */
package com.ixsavio.netwa.httprequests.retrofit;

import android.content.Context;

import com.ixsavio.netwa.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * The server's address is the string resource server_url.
     */
    public static ApiClient create(Context context) {
        // Retrofit rejects a base URL that does not end in a slash, so server_url must end with
        // one.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiClient.class);
    }
}
