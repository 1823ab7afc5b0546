/*
 * A SignInError whose original exception is kept as the cause.
 */
package com.ixsavio.netwa.billing.errors;

/**
 * The user closed the sign-in.
 */
public class SignInCanceledError extends SignInError {

    public SignInCanceledError(Exception cause) {
        super(cause);
    }
}
