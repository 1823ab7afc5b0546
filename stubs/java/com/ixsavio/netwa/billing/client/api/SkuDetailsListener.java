/*
 * Stand-in for the store's billing client (see BillingClient).
 */
package com.ixsavio.netwa.billing.client.api;

import java.util.List;

public interface SkuDetailsListener {

    void onProductsLoaded(int responseCode, List<SkuDetails> products);
}
