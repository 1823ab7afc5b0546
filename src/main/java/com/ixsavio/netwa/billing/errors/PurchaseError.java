/*
 * Store error for the purchases step, labelled by the billing_step_purchases string.
 */
package com.ixsavio.netwa.billing.errors;

import com.ixsavio.netwa.R;

/**
 * The store did not list the purchases.
 */
public class PurchaseError extends BillingMessageError {

    public PurchaseError(int responseCode) {
        super(R.string.billing_step_purchases, responseCode);
    }
}
