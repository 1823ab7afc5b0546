/*
 * Store error for the product query step, labelled by the billing_step_query string.
 */
package com.ixsavio.netwa.billing.errors;

import com.ixsavio.netwa.R;

/**
 * The store did not give the product.
 */
public class QueryError extends BillingMessageError {

    public QueryError(int responseCode) {
        super(R.string.billing_step_query, responseCode);
    }
}
