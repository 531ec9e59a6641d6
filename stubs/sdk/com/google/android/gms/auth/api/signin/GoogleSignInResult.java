/*
 * Stand-in for Google Play services sign-in (see README): only the members the app calls, written
 * for this project. The sign-in activity's result extras (id, name, email, photo) are the account;
 * a result without an email is a failed sign-in.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    @Override
    public String toString() {
        return " (signed in: " + isSuccess() + ")";
    }
}
