/*
 * Holds the last subscription from the server in memory: update replaces it and marks the store
 * loaded, and setExpiresAt edits the held object in place.
 */
package com.ixsavio.netwa.helpers;

import com.ixsavio.netwa.httprequests.models.subscription.SubscriptionResponse;
import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;

/**
 * The user's subscription as the server last gave it. It counts as loaded once update has run.
 */
public class SubscriptionStore {

    /**
     * Starts as an empty subscription, so before the first update getSubscription is non-null and
     * its expiresAt reads 0.
     */
    private VerifiedSubscription subscription = new VerifiedSubscription();
    /**
     * Nothing ever sets this back to false.
     */
    private boolean loaded = false;

    public void update(SubscriptionResponse response) {
        subscription = response.getSubscription();
        loaded = true;
    }

    public void setExpiresAt(long expiresAt) {
        subscription.setExpiresAt(expiresAt);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public VerifiedSubscription getSubscription() {
        return subscription;
    }
}
