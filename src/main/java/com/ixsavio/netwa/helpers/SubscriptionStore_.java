/*
 * Lazily creates the single store on the first getInstance; synchronized so that concurrent first
 * calls share one store. The context is ignored.
 */
package com.ixsavio.netwa.helpers;

import android.content.Context;

/**
 * One store for the app.
 */
public final class SubscriptionStore_ extends SubscriptionStore {

    private static SubscriptionStore_ instance_;

    private SubscriptionStore_() {
    }

    public static synchronized SubscriptionStore_ getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new SubscriptionStore_();
        }
        return instance_;
    }
}
