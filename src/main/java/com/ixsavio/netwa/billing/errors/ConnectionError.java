/*
 * Signals a failure of the app's server rather than of the store; it carries only a fixed message
 * and no cause.
 */
package com.ixsavio.netwa.billing.errors;

/**
 * The app's server could not be reached, or refused the request.
 */
public class ConnectionError extends Exception {

    public ConnectionError() {
        super("The server could not be reached or refused the request");
    }
}
