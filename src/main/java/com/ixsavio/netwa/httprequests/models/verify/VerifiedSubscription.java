/*
 * Subscription model shared by the status, subscription, verify and restore answers;
 * SubscriptionStore changes its expiry in place.
 */
package com.ixsavio.netwa.httprequests.models.verify;

public class VerifiedSubscription {

    /**
     * Seconds since the epoch; 0 when there was never a subscription.
     */
    private long expiresAt;

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
