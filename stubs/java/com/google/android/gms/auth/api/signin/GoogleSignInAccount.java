/*
 * Stand-in for Google sign-in (see GoogleSignIn): the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    /**
     * The extra of the sign-in result that carries the account's ID token.
     */
    public static final String EXTRA_ID_TOKEN = "idToken";

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
