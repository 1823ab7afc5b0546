/*
 * Stand-in for the store's billing client: there is no store on this machine, so nothing can be
 * paid for. Setup succeeds (0); the purchase flow ends as if the user cancelled (1); the store
 * owns nothing; consuming answers item-not-owned (8). Only a test's own call changes an answer
 * or gives it a purchase, which the purchase flow of its product then ends with.
 */
package com.ixsavio.netwa.billing.client.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    private static int setupCode = OK;
    private static int detailsCode = OK;
    private static int purchasesCode = OK;
    private static final List<SkuDetails> owned = new ArrayList<>();

    private final SkuDetailsListener listener;

    private BillingClient(SkuDetailsListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    /**
     * For tests: the codes that setup, the details query and the purchases query answer.
     */
    public static void answerWith(int setup, int details, int purchases) {
        setupCode = setup;
        detailsCode = details;
        purchasesCode = purchases;
    }

    /**
     * For tests: the store owns this purchase until it is consumed, and the purchase flow of its
     * product ends with it.
     */
    public static void givePurchase(SkuDetails purchase) {
        owned.add(purchase);
    }

    /**
     * For tests: back to the store that owns nothing and answers unpaid.
     */
    public static void reset() {
        answerWith(OK, OK, OK);
        owned.clear();
    }

    public void startConnection(BillingSetupListener setupListener) {
        setupListener.onSetupFinished(setupCode);
    }

    public void endConnection() {
    }

    public void launchBillingFlow(Activity activity, QueryParams params) {
        for (SkuDetails purchase : owned) {
            if (purchase.getSku().equals(params.sku)) {
                listener.onProductsLoaded(OK, Collections.singletonList(purchase));
                return;
            }
        }
        listener.onProductsLoaded(USER_CANCELED, null);
    }

    public SkuDetails.SkuDetailsResult querySkuDetails(String type) {
        return new SkuDetails.SkuDetailsResult(detailsCode, new ArrayList<>());
    }

    public void queryPurchases(String type, PurchasesListener purchasesListener) {
        purchasesListener.onPurchasesLoaded(purchasesCode, purchasesCode == OK ? new ArrayList<>(owned) : null);
    }

    public void consume(String purchaseToken, PurchaseCallback callback) {
        for (SkuDetails purchase : owned) {
            if (purchase.getToken().equals(purchaseToken)) {
                owned.remove(purchase);
                callback.onConsumed(OK, purchase.getSku());
                return;
            }
        }
        callback.onConsumed(ITEM_NOT_OWNED, null);
    }

    public static class Builder {

        private SkuDetailsListener listener;

        public Builder setListener(SkuDetailsListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
