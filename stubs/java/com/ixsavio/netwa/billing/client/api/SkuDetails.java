/*
 * Stand-in for the store's billing client (see BillingClient): a product, or an owned purchase
 * with its token.
 */
package com.ixsavio.netwa.billing.client.api;

import java.util.List;

public class SkuDetails {

    private final String sku;
    private final String token;

    public SkuDetails(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public static class SkuDetailsResult {

        private final int responseCode;
        private final List<SkuDetails> skuDetailsList;

        SkuDetailsResult(int responseCode, List<SkuDetails> skuDetailsList) {
            this.responseCode = responseCode;
            this.skuDetailsList = skuDetailsList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<SkuDetails> getSkuDetailsList() {
            return skuDetailsList;
        }
    }
}
