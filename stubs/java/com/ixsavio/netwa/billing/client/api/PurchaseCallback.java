/*
 * Stand-in for the store's billing client (see BillingClient).
 */
package com.ixsavio.netwa.billing.client.api;

public interface PurchaseCallback {

    void onConsumed(int responseCode, String purchaseId);
}
