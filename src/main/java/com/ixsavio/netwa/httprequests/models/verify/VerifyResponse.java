/*
 * Answer body of both the verify and restore calls.
 */
package com.ixsavio.netwa.httprequests.models.verify;

public class VerifyResponse {

    private VerifiedSubscription subscription;

    public VerifiedSubscription getSubscription() {
        return subscription;
    }
}
