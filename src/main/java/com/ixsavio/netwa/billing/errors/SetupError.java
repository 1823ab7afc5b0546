/*
 * Store error for the setup step, labelled by the billing_step_setup string.
 */
package com.ixsavio.netwa.billing.errors;

import com.ixsavio.netwa.R;

/**
 * Setting up the connection to the store failed.
 */
public class SetupError extends BillingMessageError {

    public SetupError(int responseCode) {
        super(R.string.billing_step_setup, responseCode);
    }
}
