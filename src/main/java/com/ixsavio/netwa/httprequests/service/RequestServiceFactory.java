/*
 * Returns a new, empty RequestService on each call; the context is unused.
 */
package com.ixsavio.netwa.httprequests.service;

import android.content.Context;

public class RequestServiceFactory {

    public static RequestService create(Context context) {
        return new RequestService();
    }
}
