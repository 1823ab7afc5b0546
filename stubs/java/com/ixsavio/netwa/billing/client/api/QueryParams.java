/*
 * Stand-in for the store's billing client (see BillingClient).
 */
package com.ixsavio.netwa.billing.client.api;

public class QueryParams {

    String sku;
    private String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final QueryParams params = new QueryParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public QueryParams build() {
            return params;
        }
    }
}
