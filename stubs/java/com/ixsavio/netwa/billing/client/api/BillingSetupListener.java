/*
 * Stand-in for the store's billing client (see BillingClient).
 */
package com.ixsavio.netwa.billing.client.api;

public interface BillingSetupListener {

    void onSetupFinished(int responseCode);

    void onDisconnected();
}
