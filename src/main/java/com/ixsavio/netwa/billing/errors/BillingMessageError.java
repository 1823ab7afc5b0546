/*
 * Base of the store-step errors: each subclass fixes which step failed as a string resource. The
 * screen reads a localized title and a message built from that step and the store's response code.
 */
package com.ixsavio.netwa.billing.errors;

import android.content.Context;

import com.ixsavio.netwa.R;

/**
 * A billing step that the store answered with a failing response code. Its title and message are
 * what the subscription screen shows.
 */
public class BillingMessageError extends Exception {

    /**
     * A string resource id naming the failed step; it is resolved only in getMessage.
     */
    private final int stepId;
    private final int responseCode;

    protected BillingMessageError(int stepId, int responseCode) {
        super("Billing step failed with response code " + responseCode);
        this.stepId = stepId;
        this.responseCode = responseCode;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.billing_error_title);
    }

    public String getMessage(Context context) {
        // The step's name is the first format argument and the code the second; a code of 3, for
        // example, is inserted as the number 3.
        return context.getString(R.string.billing_error_message, context.getString(stepId), responseCode);
    }
}
