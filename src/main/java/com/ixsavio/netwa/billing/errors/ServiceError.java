/*
 * Store error for the consume step, labelled by the billing_step_consume string.
 */
package com.ixsavio.netwa.billing.errors;

import com.ixsavio.netwa.R;

/**
 * The store did not consume the purchase.
 */
public class ServiceError extends BillingMessageError {

    public ServiceError(int responseCode) {
        super(R.string.billing_step_consume, responseCode);
    }
}
