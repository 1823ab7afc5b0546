/*
 * Pairs a purchase token with a product id, both set once in the constructor.
 */
package com.ixsavio.netwa.billing;

public class PurchaseInfo {

    private String token;

    private String productId;

    public PurchaseInfo(String token, String productId) {
        this.token = token;
        this.productId = productId;
    }

}
