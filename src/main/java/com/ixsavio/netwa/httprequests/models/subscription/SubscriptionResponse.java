/*
 * Gson body of the GET subscription answer; SubscriptionStore.update keeps the subscription it
 * holds.
 */
package com.ixsavio.netwa.httprequests.models.subscription;

import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;

public class SubscriptionResponse {

    private VerifiedSubscription subscription;

    public VerifiedSubscription getSubscription() {
        return subscription;
    }
}
