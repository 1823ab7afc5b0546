/*
 * Wraps the exception of a failed sign-in as its cause.
 */
package com.ixsavio.netwa.billing.errors;

public class SignInError extends Exception {

    public SignInError(Exception cause) {
        super(cause);
    }
}
